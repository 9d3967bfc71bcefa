/*
 * The game's loading screen, shown while a scene's resources load: a bar and a percentage that
 * follow getLoadRatio.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.uinew.Navigator;

public class LoadingScene extends com.talvovex.jarvis.scenes.LoadingScene {

    private Stage stage;
    private Image bar;
    private Label percent;
    private float barWidth;

    @Override
    public ResourceHandle requireResources() {
        return AppContext.resourceManager.add(new ResourceGroup());
    }

    @Override
    public void create() {
        stage = BaseScene.createStage(this, batch, new Navigator());
        barWidth = stage.getWidth() * 0.6f;
        Image back = new Image(AppContext.ui.createWhiteDrawable());
        back.setColor(Color.DARK_GRAY);
        back.setBounds((stage.getWidth() - barWidth) / 2, stage.getHeight() * 0.2f, barWidth, 16);
        bar = new Image(AppContext.ui.createWhiteDrawable());
        bar.setBounds(back.getX(), back.getY(), 0, 16);
        percent = AppContext.ui.createLabel("");
        percent.setPosition(back.getX(), back.getY() + 24);
        stage.addActor(back);
        stage.addActor(bar);
        stage.addActor(percent);
    }

    @Override
    public void update(float delta) {
        float ratio = getLoadRatio();
        bar.setWidth(barWidth * ratio);
        percent.setText((int) (ratio * 100) + "%");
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
