/*
 * Stand-in: the global daily quest screen; it shows its name, remembers when it was opened, and
 * back closes it.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.utils.TimeUtils;

public class GlobalDailyQuestScene extends StandInScene {

    public static long lastOpenTime;

    public GlobalDailyQuestScene() {
        lastOpenTime = TimeUtils.millis();
    }
}
