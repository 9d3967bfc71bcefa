/*
 * Provides a poolable floating text widget: a centered, stroked large label inside a 100 by 100
 * container. Callers set its text and color, and can scale or rotate it about its center.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.talvovex.slark.common.AppContext;

public class PooledLabel extends Container<Label> implements Pool.Poolable {
    
    private final Label label;
    
    public PooledLabel() {
        label = AppContext.ui.createLabelLargeStroke("");
        label.setAlignment(Align.center);
        // Transform is needed so that scale and rotation about the centered origin from the next
        // lines affect the drawn label.
        setTransform(true);
        setSize(100, 100);
        setOrigin(Align.center);
        setActor(label);
        fill();
        center();
        // Touch is disabled so the text never takes input meant for widgets underneath it.
        setTouchable(Touchable.disabled);
    }
    
    @Override
    public void reset() {
    }
    
    @Override
    public void setColor(Color color) {
        // The container is forced to opaque white because scene2d groups multiply their alpha into
        // their children. The requested color, alpha included, then applies to the label alone.
        super.setColor(Color.WHITE);
        label.setColor(color);
    }

    public void setText(String text) {
        label.setText(text);
    }

}
