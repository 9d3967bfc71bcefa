/*
 * The start's data step, a pass-through scene like the splash: makes sure the data index is there
 * (reloading it from the bundled data file when asked to, or when none is loaded yet) and then
 * leads on: the story on a first run, else the main menu (the home screen when the menu is
 * skipped).
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.dynamic.DynamicIndex;

public class PrepareDynamicDataScene extends SplashScene {

    private final boolean reload;

    public PrepareDynamicDataScene(boolean reload) {
        super(null);
        this.reload = reload;
    }

    @Override
    public void create() {
        if (reload || AppContext.dynamicIndex == null) {
            AppContext.dynamicIndex = DynamicIndex.load();
        }
        Scene next;
        if (!AppContext.config.storyPlayed) {
            next = new StoryScene();
        } else if (CommonConfig.DEV_IGNORE_MENU_SCENE) {
            next = new HomeScene();
        } else {
            next = new MainMenuScene();
        }
        AppContext.sceneManager.gotoScene(next);
    }
}
