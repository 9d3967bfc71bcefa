/*
 * Stand-in: the second ("WC") card game. It shows its name; back returns to the main menu
 * when it was opened from there (openFrom 1), else home.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.StandInScene;

public class CardGameWcScene extends StandInScene {

    private int openFrom;

    public CardGameWcScene setOpenFrom(int openFrom) {
        this.openFrom = openFrom;
        return this;
    }

    @Override
    protected Scene backTo() {
        return openFrom == 1 ? new MainMenuScene() : new HomeScene();
    }
}
