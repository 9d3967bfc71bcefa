/*
 * Stand-in: the campaign map, opened on a level (the battles behind it are not rebuilt). It shows
 * its name; back goes home.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.Scene;

public class CampaignMapScene extends StandInScene {

    public final String levelLid;

    public CampaignMapScene(String levelLid) {
        this.levelLid = levelLid;
    }

    @Override
    protected Scene backTo() {
        return new HomeScene();
    }
}
