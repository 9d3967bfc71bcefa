/*
 * Stand-in: the single-price heroes offer; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.dynamic.DynamicIndex;

public class SinglePriceHeroesScene extends StandInScene {

    public SinglePriceHeroesScene(DynamicIndex.Discount.DiscountPack opt) {
    }
}
