/*
 * Opens the campaign map: on the player's furthest level, on a map, an island or a boss level.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;

public class CampaignNavigator {

    /**
     * The device's measured speed, kept for the map's effects; null until measured.
     */
    public static Float deviceSpeed;

    public static void gotoCampaignMap() {
        String level = AppContext.profile.campaignLastUnlockedLevel;
        if (level == null) {
            level = AppContext.dynamicIndex.campaignMaps.get(0).levels.get(0).lid;
        }
        CampaignUtils.gotoCampaign(level);
    }

    /**
     * Opens the map of that id on its first level.
     */
    public static void gotoCampaignMap(String mapLid) {
        for (DynamicIndex.CampaignMap map : AppContext.dynamicIndex.campaignMaps) {
            if (map.lid.equals(mapLid)) {
                CampaignUtils.gotoCampaign(map.levels.get(0).lid);
                return;
            }
        }
        gotoCampaignMap();
    }

    public static void gotoCampaignMapWithIsland(String islandCode) {
        gotoCampaignMap(islandCode);
    }

    public static void gotoCampaignMapWithBossLevel(String bossLevelCode) {
        CampaignUtils.gotoCampaign(bossLevelCode);
    }
}
