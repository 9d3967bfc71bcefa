/*
 * Shows a discount offer of the data index by its key.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.DiscountScene;

public class DiscountUtils {

    public static void showBuyerDiscount(String key) {
        DynamicIndex.Discount.DiscountPack pack = AppContext.dynamicIndex.discount.map.get(key);
        if (pack != null) {
            AppContext.sceneManager.pushScene(new DiscountScene(pack));
        }
    }
}
