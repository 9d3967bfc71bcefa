/*
 * One parallax layer of a mini-game background: a texture that scrolls at a fraction of the
 * camera's x movement, tiled across the width the camera covers, at a fixed height.
 */
package com.talvovex.slark.scenes.minigames;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BackgroundLayer {
    private final Texture texture;
    /**
     * 0 stays put on screen like the sky, 1 moves with the world.
     */
    private final float parallax;
    private final boolean repeatX;
    private final boolean repeatY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float offsetX;
    private float offsetY;
    private OrthographicCamera camera;

    public BackgroundLayer(Texture texture, float parallax, boolean repeatX, boolean repeatY) {
        this.texture = texture;
        this.parallax = parallax;
        this.repeatX = repeatX;
        this.repeatY = repeatY;
    }

    public void setResized(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setOffSet(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setCamera(OrthographicCamera camera) {
        this.camera = camera;
    }

    /**
     * Draws the layer centred on y 0 (plus the offset) whatever the camera's y; the width covered
     * is the camera's viewport width times its zoom.
     */
    public void renderwithoutY(SpriteBatch batch) {
        float width = texture.getWidth() * scaleX;
        float height = texture.getHeight() * scaleY;
        float y = -height / 2f + offsetY;
        // Where the layer's first tile sits in the world when it has scrolled by camera x times parallax.
        float origin = camera.position.x * (1f - parallax) + offsetX - width / 2f;
        if (!repeatX) {
            batch.draw(texture, origin, y, width, height);
            return;
        }
        float halfView = camera.viewportWidth * camera.zoom / 2f;
        float left = camera.position.x - halfView;
        float right = camera.position.x + halfView;
        float x = origin + (float) Math.floor((left - origin) / width) * width;
        for (; x < right; x += width) {
            batch.draw(texture, x, y, width, height);
            if (repeatY) {
                batch.draw(texture, x, y + height, width, height);
            }
        }
    }

    public void dispose() {
        texture.dispose();
    }
}
