/*
 * Whether a free gacha open is ready, to draw the player's eye to the gacha button.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.model.GachaRangePackUserData;
import com.talvovex.slark.dynamic.DynamicIndex;

public class GachaHighlightUtils {

    /**
     * True once any pack of any gacha range is due a free open; a locked gacha button turns the
     * highlight off first.
     */
    public static boolean isNeedHightLightAtHomeScene() {
        if (AppContext.dynamicIndex.homeButtonsShowHideCondition.gachaButton.isLocked()) {
            return false;
        }
        long now = TimeUtils.millis();
        for (DynamicIndex.Gacha.Range range : AppContext.dynamicIndex.gacha.ranges) {
            for (DynamicIndex.Gacha.Pack pack : range.packs) {
                // Pack data is keyed "range.pack"; a pack never opened has no entry, so its last
                // open counts as 0 and it is due at once.
                GachaRangePackUserData data = AppContext.profile.gachaUserDataMap
                        .get(DataUtils.getGachaRangePackId(range, pack));
                long last = data == null ? 0 : data.lastFreeOpenTime;
                // The interval is in seconds: an interval of 3600 after an open at T makes the
                // pack due from T+3,600,000 ms.
                if (last + pack.freeOpenInterval * 1000L <= now) {
                    return true;
                }
            }
        }
        return false;
    }
}
