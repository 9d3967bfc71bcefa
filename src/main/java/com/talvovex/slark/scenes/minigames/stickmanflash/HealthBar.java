/*
 * A small health bar that floats above a unit: a stage actor placed each frame over the unit's
 * world position as the game camera sees it.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.talvovex.slark.common.AppContext;

/**
 * Not touchable, so taps fall through to whatever lies under it. Its position is worked out again
 * in every draw rather than set by the owner.
 */
public class HealthBar extends Actor {
    private final SpineUnit owner;
    private final Color fill;
    private final Vector3 world = new Vector3();
    private final Vector2 screen = new Vector2();
    private float value = 1f;

    public HealthBar(SpineUnit owner, Color fill) {
        this.owner = owner;
        // Copies the colour, so later changes to the caller's Color do not tint this bar.
        this.fill = new Color(fill);
        setSize(60f, 8f);
        setTouchable(Touchable.disabled);
    }

    public void setValue(float value) {
        // Clamped because hp can drop below zero: hp -5 of 30 gives about -0.17, which is drawn as
        // an empty bar.
        this.value = MathUtils.clamp(value, 0f, 1f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        world.set(owner.position.x, owner.position.y + owner.GetSpineHeight() + 10f, 0f);
        StickmanFlashScene.Instance.camera.project(world);
        // camera.project gives y counted from the bottom of the screen, while
        // screenToStageCoordinates expects y counted from the top, so y is flipped first.
        screen.set(world.x, Gdx.graphics.getHeight() - world.y);
        getStage().screenToStageCoordinates(screen);
        // Centred over the unit, with its bottom edge 10 world units above the top of the skeleton
        // bounds.
        setPosition(screen.x - getWidth() / 2f, screen.y);

        TextureRegion white = AppContext.ui.getWhite();
        batch.setColor(0f, 0f, 0f, 0.6f * parentAlpha);
        // A dark frame one unit larger on each side, drawn under the fill.
        batch.draw(white, getX() - 1f, getY() - 1f, getWidth() + 2f, getHeight() + 2f);
        batch.setColor(fill.r, fill.g, fill.b, parentAlpha);
        // Fill width scales with value: at 0.5 the fill covers 30 of the 60 units.
        batch.draw(white, getX(), getY(), getWidth() * value, getHeight());
        // Resets the batch colour so the actors drawn after this one are not tinted.
        batch.setColor(Color.WHITE);
    }
}
