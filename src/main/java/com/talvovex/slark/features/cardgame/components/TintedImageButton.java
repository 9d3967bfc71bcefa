/*
 * Builds a button whose only content is an icon, tinted to show the button's state. The icon is
 * drawn through a `TintedDrawable`, and every frame `draw` sets that drawable's tint from the
 * pressed and disabled state before the normal button drawing.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.slark.utils.TintedDrawable;

public class TintedImageButton extends Button {

    TintedDrawable tintedDrawable;
    Image image;

    public TintedImageButton(TextureRegion icon, ButtonStyle style) {
        super(style);

        // The image draws through this drawable, so changing its tint recolors the icon without
        // swapping drawables.
        tintedDrawable = new TintedDrawable(icon);
        image = new Image(tintedDrawable);
        image.setOrigin(Align.center);
        image.setScaling(Scaling.fit);
        add(image).expand().center().fill();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Pressed is checked before disabled, so a disabled button that reports pressed draws dark
        // gray.
        if (isPressed())
            tintedDrawable.setTint(Color.DARK_GRAY);
        else if (isDisabled())
            tintedDrawable.setTint(Color.LIGHT_GRAY);
        else
            tintedDrawable.setTint(Color.WHITE);
        // The tint is set before drawing, so each frame uses the current state.
        super.draw(batch, parentAlpha);
    }
}
