/*
 * The in-game shop: its combos that the player has not bought yet.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;

public class ShopUtils {

    public static int getAvailableShopItems() {
        int count = 0;
        for (DynamicIndex.Shop.Combo combo : AppContext.dynamicIndex.shop.combos) {
            if (!AppContext.profile.boughtShopCombos.contains(combo.lid)) {
                count++;
            }
        }
        return count;
    }
}
