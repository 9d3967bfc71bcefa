/*
 * Base of the game's screens: a scene2d stage sized to the game's world (extended to the
 * screen's shape) that gets the scene's input, and a navigator that moves a focus between the
 * buttons for TV remotes and controllers. Subclasses build their UI on the stage in create and
 * call the supers; update acts the stage, render draws it. A screen pushed with
 * pushSceneReturnResult hands back getSceneResult (null unless overridden); one with nothing to
 * load has no bag.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.scenes.ResultScene;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.uinew.Navigator;

public abstract class BaseScene<T> extends ResultScene<T> {

    protected Stage stage;
    protected Navigator navigator;

    @Override
    public void create() {
        navigator = new Navigator();
        stage = new Stage(new ExtendViewport(CommonConfig.WIDTH_F, CommonConfig.HEIGHT_F), batch);
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        addInputProcessorFirst(stage);
        addInputProcessorFirst(navigator);
    }

    @Override
    public ResourceHandle requireResources() {
        return null;
    }

    @Override
    public T getSceneResult() {
        return null;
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
