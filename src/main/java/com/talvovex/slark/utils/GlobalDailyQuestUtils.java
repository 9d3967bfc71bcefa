/*
 * The global daily quest: its screen, and the home screen's notice for it.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.GlobalDailyQuestScene;

public class GlobalDailyQuestUtils {

    /**
     * The quest is unlocked and has not been opened today.
     */
    public static boolean isNeedHightLightAtHomeScene() {
        return AppContext.dynamicIndex.globalDailyQuest.enable && isNeedNoticeAtHomeScene()
                && !AppContext.dynamicIndex.homeButtonsShowHideCondition.globalDailyQuestButton.isLocked();
    }

    public static boolean isNeedNoticeAtHomeScene() {
        return !DateTimeUtils.isSameDate(GlobalDailyQuestScene.lastOpenTime,
                com.badlogic.gdx.utils.TimeUtils.millis());
    }

    /**
     * done (may be null) runs once the screen is open.
     */
    public static void openQuestScene(Runnable done) {
        AppContext.sceneManager.pushScene(new GlobalDailyQuestScene());
        if (done != null) {
            done.run();
        }
    }
}
