/*
 * Base of the game's screens: a scene2d stage sized to the game's world (extended to the
 * screen's shape) that gets the scene's input, and a navigator that moves a focus between the
 * buttons for TV remotes and controllers. Subclasses build their UI on the stage in create and
 * call the supers; update acts the stage, render draws it.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.uinew.Navigator;

public abstract class BaseScene extends Scene {

    protected Stage stage;
    protected Navigator navigator;

    /**
     * A stage over the given batch that receives the scene's input behind a new navigator.
     */
    public static Stage createStage(Scene scene, Batch batch, Navigator navigator) {
        Stage stage = new Stage(new ExtendViewport(CommonConfig.WIDTH_F, CommonConfig.HEIGHT_F), batch);
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        scene.addInputProcessorFirst(stage);
        scene.addInputProcessorFirst(navigator);
        return stage;
    }

    @Override
    public void create() {
        navigator = new Navigator();
        stage = createStage(this, batch, navigator);
    }

    @Override
    public void update(float delta) {
        stage.act(delta);
    }

    @Override
    public void render() {
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
