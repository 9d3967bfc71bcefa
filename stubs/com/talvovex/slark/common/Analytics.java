/*
 * Each call writes one debug line with its arguments through Log and keeps no state.
 */
package com.talvovex.slark.common;

import com.talvovex.jarvis.log.Log;

/**
 * Stand-in for the analytics service: no events leave the machine; each event is only logged
 * at debug level.
 */
public class Analytics {

    public static void startGame() {
        Log.debug("analytics: start game");
    }

    public static void screen(String name) {
        Log.debug("analytics: screen ", name);
    }

    public static void setttings() {
        Log.debug("analytics: settings");
    }

    public static void login() {
        Log.debug("analytics: login");
    }

    public static void campaign() {
        Log.debug("analytics: campaign");
    }

    public static void conquer() {
        Log.debug("analytics: conquer");
    }

    public static void log_iapshop_click() {
        Log.debug("analytics: iap shop click");
    }

    public static void upgradeHero(String heroLid, int levelIndex) {
        Log.debug("analytics: upgrade hero ", heroLid, " to level index ", levelIndex);
    }
}
