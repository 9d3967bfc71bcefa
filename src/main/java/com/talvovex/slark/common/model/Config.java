package com.talvovex.slark.common.model;

import com.talvovex.jarvis.localsaving.model.JLocalSaving;

import java.util.HashMap;

/**
 * Settings of this device, saved apart from the profile: sound, music, notifications, what has
 * been seen once, and when local notifications were last scheduled.
 */
public class Config extends JLocalSaving {

    public boolean enableMusic = true;
    public boolean enableSound = true;
    public boolean enableNotification = true;
    public boolean storyPlayed = false;
    public boolean forceControllerDisabled = false;
    public int newNews = 0;
    public int dynamicDataVersion = 0;

    /** One slot per gacha range, index i for range i */
    public long[] gachaLastNotificationTimes = new long[8];
    public HashMap<String, Long> superBossesLastNotificationTimeMap = new HashMap<String, Long>();

    /**
     * Forgets what belongs to the account that logged out: its news count and the notifications
     * scheduled for its gacha packs and super bosses.
     */
    public void clearProfileRelevantStuff() {
        newNews = 0;
        gachaLastNotificationTimes = new long[gachaLastNotificationTimes.length];
        superBossesLastNotificationTimeMap.clear();
    }
}
