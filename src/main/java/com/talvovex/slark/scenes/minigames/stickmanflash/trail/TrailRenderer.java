/*
 * Draws the fading streaks that the Stickman Flash hero leaves when it walks, dashes or slides.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.trail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.common.AppContext;

public class TrailRenderer {
    private static final float LIFETIME = 0.3f;
    private static final float WIDTH = 16f;

    private final int maxPoints;
    private final Array<Segment> segments = new Array<Segment>();
    private final TextureRegion region = AppContext.ui.getWhite();
    private final Vector2 tmp = new Vector2();

    public TrailRenderer(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    /**
     * Adds a streak from one point to another; the oldest goes when maxPoints are shown.
     */
    public void DrawTrail(Vector2 from, Vector2 to) {
        if (segments.size >= maxPoints) {
            segments.removeIndex(0);
        }
        segments.add(new Segment(from, to));
    }

    /**
     * Streaks thin out and fade over their lifetime, measured in frame time.
     */
    public void render(OrthographicCamera camera, PolygonSpriteBatch polyBatch) {
        float delta = Gdx.graphics.getDeltaTime();
        polyBatch.setProjectionMatrix(camera.combined);
        polyBatch.begin();
        for (int i = segments.size - 1; i >= 0; i--) {
            Segment s = segments.get(i);
            s.life -= delta;
            if (s.life <= 0) {
                segments.removeIndex(i);
                continue;
            }
            float left = s.life / LIFETIME;
            float width = WIDTH * left;
            tmp.set(s.to).sub(s.from);
            polyBatch.setColor(1f, 1f, 1f, 0.7f * left);
            polyBatch.draw(region, s.from.x, s.from.y - width / 2f, 0f, width / 2f, tmp.len(), width, 1f, 1f, tmp.angleDeg());
        }
        polyBatch.setColor(Color.WHITE);
        polyBatch.end();
    }

    /**
     * The streaks draw with the UI's shared white region, which UiFactory owns.
     */
    public void dispose() {
    }

    private static class Segment {
        final Vector2 from;
        final Vector2 to;
        float life = LIFETIME;

        Segment(Vector2 from, Vector2 to) {
            this.from = new Vector2(from);
            this.to = new Vector2(to);
        }
    }
}
