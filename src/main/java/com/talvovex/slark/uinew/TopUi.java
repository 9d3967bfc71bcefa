/*
 * The layer drawn above every scene (AppContext.topUi): the super bar with the player's
 * currencies along the top, and short toast messages near the bottom. WarCryGame calls update
 * after the scenes each frame.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.CommonConfig;

public class TopUi {

    public final Stage stage;
    public final SuperBar superBar;

    public TopUi() {
        stage = new Stage(new ExtendViewport(CommonConfig.WIDTH_F, CommonConfig.HEIGHT_F), AppContext.batch);
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        superBar = new SuperBar();
        stage.addActor(superBar);
    }

    /**
     * Shows the text at the bottom for two seconds, then fades it out.
     */
    public void toast(String text) {
        Label label = AppContext.ui.createLabelStroke(text);
        label.pack();
        label.setPosition((stage.getWidth() - label.getWidth()) / 2, stage.getHeight() * 0.15f);
        label.addAction(Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.5f), Actions.removeActor()));
        stage.addActor(label);
    }

    public void update() {
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    public void dispose() {
        stage.dispose();
    }
}
