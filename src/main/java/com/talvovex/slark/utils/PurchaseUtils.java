/*
 * Grants what a paid store product holds once the store has reported it bought (or once a
 * pending purchase is restored): currencies, keys, heroes, cosmetic uses and subscriptions, as
 * the data index describes each product. Every grant also records the purchase on the profile.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;
import java.util.Map;

public class PurchaseUtils {

    /**
     * Deposits the bundle and adds its cosmetic uses; answers the currencies granted.
     */
    private static ArrayList<DynamicIndex.InventoryItem> grant(DynamicIndex.RewardBundle reward) {
        AppContext.profile.storePurchasedData();
        ArrayList<DynamicIndex.InventoryItem> items = new ArrayList<DynamicIndex.InventoryItem>();
        int gold = reward.gold.get();
        int gems = reward.gems.get();
        CashShopUtils.deposit(gold, gems);
        if (gold > 0) items.add(new DynamicIndex.InventoryItem("gold", gold));
        if (gems > 0) items.add(new DynamicIndex.InventoryItem("gems", gems));
        for (Map.Entry<String, Integer> e : reward.cosmeticUseMap.entrySet()) {
            AppContext.profile.increaseCosmeticUseCount(e.getKey(), e.getValue());
        }
        return items;
    }

    private static void addHeroes(String... heroes) {
        AppContext.profile.storePurchasedData();
        for (String hero : heroes) {
            ProfileUtils.addHero(hero);
        }
    }

    public static void cashPackage(DynamicIndex.CashShop.CashPackage pack, String price) {
        grant(pack.reward);
    }

    /**
     * Combos and special offers name no content in the data; only the purchase is recorded.
     */
    public static void shopCombo(DynamicIndex.Shop.Combo combo, String price) {
        AppContext.profile.storePurchasedData();
    }

    public static void specialOffer(DynamicIndex.SpecialOfferShop.Offer offer, String price) {
        AppContext.profile.storePurchasedData();
    }

    /**
     * Grants the reward and credits each gacha content's opens to its gacha pack.
     */
    public static ArrayList<DynamicIndex.InventoryItem> iapAdsPack(DynamicIndex.IapAds.Pack pack, String developerPayload) {
        ArrayList<DynamicIndex.InventoryItem> items = grant(pack.reward);
        if (pack.contentsGacha != null) {
            for (DynamicIndex.GachaContent content : pack.contentsGacha) {
                AppContext.profile.getGachaRangePackUserData(content.pack).paidUnusedOpens.increase(content.count);
            }
        }
        return items;
    }

    public static void guildBossKeys(DynamicIndex.Guild.KeysPack pack, String price) {
        Profile p = AppContext.profile;
        p.storePurchasedData();
        p.checkHashGuildKey();
        p.guildBossKey.increase(pack.value.get());
        p.makeHashGuildKey();
        p.boughtGuildBossKeys += pack.value.get();
        p.totalBoughtGuildBossKeys += pack.value.get();
    }

    public static void bossPartyKeys(DynamicIndex.BossParty.KeysPack pack, String price) {
        Profile p = AppContext.profile;
        p.storePurchasedData();
        p.checkHashPBossKey();
        p.bossPartyKeys.increase(pack.value.get());
        p.makeHashPBossKey();
    }

    public static void heroesPackages(String[] heroes, String price) {
        addHeroes(heroes);
    }

    public static void specialEventRamadan(String price) {
        AppContext.profile.storePurchasedData();
    }

    public static void cosmeticCash(DynamicIndex.CosmeticShop.CosmeticItem item, String price) {
        AppContext.profile.storePurchasedData();
        AppContext.profile.increaseCosmeticUseCount(item.cosmetic, item.use_count);
    }

    /**
     * A restored subscription has no store order id left; it starts under one made from its lid.
     */
    public static void purchaseSubscriptions(String lid, String price) {
        AppContext.profile.storePurchasedData();
        AppContext.profile.EnableSubscription(lid, lid + "_" + System.currentTimeMillis());
    }

    public static void purchaseHeroSubscriptions(String price) {
        AppContext.profile.storePurchasedData();
        AppContext.profile.heroSubscriptions.EnableSubscription(
                AppContext.dynamicIndex.heroSubscriptions.packageLid + "_" + System.currentTimeMillis());
    }

    /**
     * The one-time packs are remembered so that they are not offered again; onDone runs after.
     */
    public static void purchaseSpecialHeroSamePricePackOnce(DynamicIndex.Discount.DiscountPack pack, String price,
            Runnable onDone) {
        AppContext.profile.boughtSinglePriceHeroOneTimeOnly.put(pack.lid, price);
        purchaseSpecialHeroSamePricePack(pack, price, onDone);
    }

    public static void purchaseSpecialHeroSamePricePack(DynamicIndex.Discount.DiscountPack pack, String price,
            Runnable onDone) {
        AppContext.profile.storePurchasedData();
        if (onDone != null) {
            onDone.run();
        }
    }

    public static void purchaseBossPartyShopHero(String price, String lid) {
        addHeroes(AppContext.dynamicIndex.bossParty.heroesShop.map.get(lid).hero);
    }

    public static void purchaseXmasDiscountBossPartyShopHero(String price, String lid) {
        for (DynamicIndex.XmasDiscount.Item item : AppContext.dynamicIndex.xmasDiscount.itemList) {
            if (item.useBossPartyHeroesShop && item.bossPartyHeroesShop.map.get(lid) != null) {
                addHeroes(item.bossPartyHeroesShop.map.get(lid).hero);
                return;
            }
        }
    }

    public static void purchaseXmasDiscount(String lid, String price) {
        AppContext.profile.storePurchasedData();
    }
}
