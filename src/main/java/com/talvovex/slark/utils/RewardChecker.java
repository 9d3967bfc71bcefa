/*
 * Grants the rewards the server hands over (auto gifts, race rewards) once each, then shows them.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.RaceUserRewardHttp;
import com.talvovex.slark.scenes.AutoGiftScene;
import com.talvovex.slark.scenes.RewardListScene;

import java.util.ArrayList;

public class RewardChecker {

    public static void checkForAutoGiftMultiple(AutoGiftHttp[] gifts) {
        boolean granted = false;
        for (AutoGiftHttp gift : gifts) {
            // Entries with a null id are skipped, and so is any id already in the profile's
            // receivedAutoGift set. Calling this twice with the same array therefore deposits each
            // gift only once.
            if (gift.auto_gift_id == null || AppContext.profile.receivedAutoGift.contains(gift.auto_gift_id)) {
                continue;
            }
            // The id is recorded before the deposit, in the same pass. Two entries with the same
            // id in one array grant only the first.
            AppContext.profile.receivedAutoGift.add(gift.auto_gift_id);
            CashShopUtils.deposit(value(gift.gold), value(gift.gems));
            granted = true;
        }
        // Saving and the scene happen only when at least one gift was newly granted. An array made
        // only of received or id-less gifts changes nothing.
        if (granted) {
            AppContext.profileSaver.save();
            // The scene is given the whole array, including any gifts skipped above.
            AppContext.sceneManager.pushScene(new AutoGiftScene(gifts));
        }
    }

    public static void checkForNewRaceRewards(RaceUserRewardHttp[] rewards) {
        ArrayList<DynamicIndex.InventoryItem> items = new ArrayList<DynamicIndex.InventoryItem>();
        for (RaceUserRewardHttp reward : rewards) {
            // Race rewards are not checked against the profile here, so every entry passed in is
            // deposited. Null amounts count as 0.
            CashShopUtils.deposit(value(reward.gold), value(reward.gems));
            // Only positive amounts become list items. For example, gold null and gems 5 deposits
            // (0, 5) and adds just a "gems" item. An array whose rewards are all zero or null
            // saves nothing and shows nothing.
            if (value(reward.gold) > 0) {
                items.add(new DynamicIndex.InventoryItem("gold", reward.gold));
            }
            if (value(reward.gems) > 0) {
                items.add(new DynamicIndex.InventoryItem("gems", reward.gems));
            }
        }
        if (!items.isEmpty()) {
            AppContext.profileSaver.save();
            AppContext.sceneManager.pushScene(new RewardListScene(items));
        }
    }

    private static int value(Integer v) {
        return v == null ? 0 : v;
    }
}
