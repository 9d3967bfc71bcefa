/*
 * The game's news: unread news since the player last looked. The data index carries no news, so
 * there is never any to show.
 */
package com.talvovex.slark.common;

public class NewsManager {

    public static int getNewNews() {
        return 0;
    }

    /**
     * False when there is no news to show.
     */
    public static boolean showNews() {
        return getNewNews() > 0;
    }

    public static void checkToShowNews() {
    }
}
