/*
 * Shown over a Stickman Flash run that has ended: the score and the shards won, then back to
 * the Stickman Flash menu.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.basic.BaseScene;

/**
 * Holds the score and shards handed in by whoever opens it; it neither works them out nor saves
 * them.
 */
public class GameResultScene extends BaseScene {
    private final int score;
    private final int shards;

    public GameResultScene(int score, int shards) {
        this.score = score;
        this.shards = shards;
    }

    @Override
    public ResourceHandle requireResources() {
        // No assets of its own are requested, since add() is called with nothing listed and the
        // screen builds only shared UI widgets.
        return AppContext.resourceManager.add();
    }

    @Override
    public void create() {
        super.create();
        Table table = AppContext.ui.createTable();
        table.setFillParent(true);
        table.add(AppContext.ui.createLabelLargeStroke("GAME OVER")).padBottom(30).row();
        table.add(AppContext.ui.createLabelStroke("Score: " + score)).row();
        // Best is read from the profile when the screen is built, so it shows whatever the profile
        // holds at that moment.
        table.add(AppContext.ui.createLabelStroke("Best: " + AppContext.profile.sfScore1.get())).row();
        table.add(AppContext.ui.createLabelStroke("Shards: +" + shards)).padBottom(30).row();
        Actor okButton = AppContext.ui.createTextButton("OK");
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The OK button goes through the same path as the back key.
                back();
            }
        });
        table.add(okButton).width(240).height(70);
        stage.addActor(table);
    }

    /**
     * Leaves the run for the Stickman Flash menu.
     */
    @Override
    public boolean back() {
        // Leaves through the game scene's static Instance, so that scene must still be set while
        // this screen is up. The return value is always true.
        StickmanFlashScene.Instance.backDirectly();
        return true;
    }
}
