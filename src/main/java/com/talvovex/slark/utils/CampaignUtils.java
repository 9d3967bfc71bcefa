/*
 * Starts a campaign level: the campaign map opens on that level.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.CampaignMapScene;

public class CampaignUtils {

    public static void gotoCampaign(String levelLid) {
        AppContext.sceneManager.gotoScene(new CampaignMapScene(levelLid));
    }
}
