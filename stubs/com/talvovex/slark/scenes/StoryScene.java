/*
 * Stand-in: the opening story of a first run. Nothing in the tree tells the story, so it shows
 * its name once, marks the story played, saves the config and goes on to the main menu.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.AppContext;

public class StoryScene extends StandInScene {

    @Override
    public void focus() {
        AppContext.config.storyPlayed = true;
        AppContext.configSaver.save();
        AppContext.sceneManager.gotoScene(new MainMenuScene());
    }
}
