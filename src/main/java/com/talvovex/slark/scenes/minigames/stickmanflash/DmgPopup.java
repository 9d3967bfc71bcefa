/*
 * A damage number or short text that rises and fades over the world for a second, then goes back
 * to the pool.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class DmgPopup {
    private static final float LIFETIME = 1f;
    private static final float RISE_SPEED = 60f;

    private final Vector2 position = new Vector2();
    /**
     * Kept when the popup is reused from the pool: only the Set...Color calls change it, and
     * SetText does not.
     */
    private final Color color = new Color(Color.WHITE);
    private String text;
    private float time;

    public void SetText(String text) {
        this.text = text;
        // Zeroing the time makes a reused popup rise and fade over a fresh full second.
        time = 0;
    }

    public void SetPosition(float x, float y) {
        position.set(x, y);
    }

    public void SetGoldenColor() {
        color.set(Color.GOLD);
    }

    public void SetRedColor() {
        color.set(Color.RED);
    }

    public void SetWhiteColor() {
        color.set(Color.WHITE);
    }

    public void SetGreenColor() {
        color.set(Color.GREEN);
    }

    public void update(float delta) {
        time += delta;
        position.y += RISE_SPEED * delta;
        // After one second it has risen 60 units and goes back to the pool.
        if (time >= LIFETIME) {
            StickmanFlashScene.Instance.PutDmgPopupToPool(this);
        }
    }

    public void draw(OrthographicCamera camera, PolygonSpriteBatch polyBatch) {
        BitmapFont font = StickmanFlashScene.Instance.getDmgPopupFont();
        // Each popup begins and ends the batch itself, in world coordinates, so it must be drawn
        // while the batch is not already begun.
        polyBatch.setProjectionMatrix(camera.combined);
        polyBatch.begin();
        // Alpha falls linearly from 1 to 0, e.g. 0.75 at a quarter second; the clamp keeps it at 0
        // when a frame overshoots the lifetime.
        font.setColor(color.r, color.g, color.b, Math.max(0f, 1f - time / LIFETIME));
        font.draw(polyBatch, text, position.x, position.y);
        // The font is shared through the scene, so its colour is put back to plain white for the
        // next user.
        font.setColor(Color.WHITE);
        polyBatch.end();
    }

    public void dispose() {
    }
}
