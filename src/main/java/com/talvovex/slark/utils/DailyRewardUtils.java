/*
 * The daily reward: one reward a day, the next one ready once the device date has moved on
 * from the last claim.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.DailyRewardScene;

public class DailyRewardUtils {

    /**
     * Device clock only, hence fuzzy: the reward scene checks with the server time.
     */
    public static boolean fuzzyCheckHaveAvailableReward() {
        long last = AppContext.profile.lastDailyRewardReceivedTime;
        return last == 0 || !DateTimeUtils.isSameDate(last, TimeUtils.millis());
    }

    public static void showScene() {
        AppContext.sceneManager.pushScene(new DailyRewardScene());
    }
}
