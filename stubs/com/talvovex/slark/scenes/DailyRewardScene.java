/*
 * Stand-in: the daily reward screen; it shows its name and closes on back. readyOnDate is the
 * date the next reward is ready, null when unknown (cleared when another account takes over).
 */
package com.talvovex.slark.scenes;

import java.util.Date;

public class DailyRewardScene extends StandInScene {

    public static Date readyOnDate;
}
