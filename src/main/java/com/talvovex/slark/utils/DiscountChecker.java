/*
 * Whether the top bar shows the discount button: the data index runs a hero discount event.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;

public class DiscountChecker {

    public static boolean checkShowDiscount() {
        return AppContext.dynamicIndex.discount.specialEventHeroPack != null;
    }
}
