/*
 * The conquer quests waiting to be claimed; the conquer screen (a stand-in) completes none.
 */
package com.talvovex.slark.utils;

public class ConquerUtils {

    public static int getCompletedQuests() {
        return 0;
    }
}
