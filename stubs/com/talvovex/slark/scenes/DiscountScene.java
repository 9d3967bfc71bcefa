/*
 * Stand-in: a discount offer; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.dynamic.DynamicIndex;

public class DiscountScene extends StandInScene {

    public final DynamicIndex.Discount.DiscountPack pack;

    public DiscountScene(DynamicIndex.Discount.DiscountPack pack) {
        this.pack = pack;
    }
}
