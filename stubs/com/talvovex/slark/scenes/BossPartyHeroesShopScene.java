/*
 * Stand-in: the boss-party heroes shop; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.dynamic.DynamicIndex;

public class BossPartyHeroesShopScene extends StandInScene {

    public BossPartyHeroesShopScene() {
    }

    public BossPartyHeroesShopScene(boolean promotion) {
    }

    public BossPartyHeroesShopScene(DynamicIndex.BossParty.HeroesShop shop) {
    }

    public BossPartyHeroesShopScene SetXmasDiscount(boolean xmas) {
        return this;
    }

    public BossPartyHeroesShopScene SetChineseNewYearDiscount(boolean chineseNewYear) {
        return this;
    }
}
