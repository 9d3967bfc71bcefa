/*
 * The game's loading screen, shown while a scene's resources load: a bar and a percentage that
 * follow getLoadRatio, drawn straight with the scene manager's batch in screen pixels.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.uinew.UiFonts;

public class LoadingScene extends com.talvovex.jarvis.scenes.LoadingScene {

    private final Matrix4 projection = new Matrix4();
    private Drawable white;

    @Override
    public ResourceHandle requireResources() {
        // Null because this screen has nothing of its own to load; it is what shows while other
        // scenes load.
        return null;
    }

    @Override
    public void create() {
        white = AppContext.ui.createWhiteDrawable();
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void render() {
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight(), ratio = getLoadRatio();
        // The projection is rebuilt each frame from the window size, so one unit is one pixel and
        // a resize needs no extra handling.
        projection.setToOrtho2D(0, 0, w, h);
        batch.setProjectionMatrix(projection);
        batch.begin();
        batch.setColor(Color.DARK_GRAY);
        // The grey track spans 60% of the width from 20% in, 16 pixels tall; the white fill over
        // it scales by the ratio, e.g. an 800-pixel window at ratio 0.5 gives a 480-pixel track
        // and a 240-pixel fill.
        white.draw(batch, w * 0.2f, h * 0.2f, w * 0.6f, 16);
        batch.setColor(Color.WHITE);
        white.draw(batch, w * 0.2f, h * 0.2f, w * 0.6f * ratio, 16);
        // The cast truncates, so 0.999 shows as 99%; the text sits 48 pixels above the bar.
        UiFonts.getNormal().draw(batch, (int) (ratio * 100) + "%", w * 0.2f, h * 0.2f + 48);
        batch.end();
    }

    @Override
    public void dispose() {
    }
}
