/*
 * Suggestions shown after a campaign level unlocks; the data index carries none.
 */
package com.talvovex.slark.utils;

public class CampaignSuggestUtils {

    public static boolean hasSuggest(String levelLid) {
        return false;
    }
}
