/*
 * A button that shows a price in gold beside its text.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.talvovex.slark.common.AppContext;

public class GoldButton extends TextButton {

    public enum Type {
        Upgrade
    }

    public final Type type;
    private final Label goldLabel;

    public GoldButton(String text, int gold, int gems, Type type) {
        // Borrows the style of a blank text button from the factory, so it looks like the other
        // text buttons; that blank button itself is not kept.
        super(text, AppContext.ui.createTextButton("").getStyle());
        this.type = type;
        goldLabel = AppContext.ui.createLabel("");
        add(goldLabel).padLeft(8);
        setGold(gold);
    }

    public void setGold(int gold) {
        // For example, 250 shows as "250 G". Only the label's text changes; its cell stays where
        // it is.
        goldLabel.setText(gold + " G");
    }
}
