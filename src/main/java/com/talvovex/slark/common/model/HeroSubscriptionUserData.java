/*
 * Tracks hero subscriptions by order id, with one order marked current. Each SubscriptionInfo
 * counts claimed rewards in rewardIndex, starting at -1, and lists the heroes picked.
 * EnableSubscription makes an order current. claimNextSubscriptionReward is gated by the day
 * interval in canClaimNextSubscriptionReward; it advances the index, grants the chosen hero plus
 * the presents of the reward at the new index, and saves. IsSubscriptionsStillActive compares the
 * index with the reward count less the subscription heroes already owned, and clears the current
 * order once it is used up.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.ProfileUtils;
import com.talvovex.slark.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class HeroSubscriptionUserData {


    /**
     * Entries are not removed by this class, so an order stays recorded after its subscription
     * ends.
     */
    public HashMap<String, SubscriptionInfo> subscriptionsOrderIdAndRewardIndex = new HashMap<String, SubscriptionInfo>();

    public long lastSubsRewardClaimTime = 0L;

    /**
     * Becomes null once IsSubscriptionsStillActive finds the subscription used up.
     */
    private String currentSubsOrderId = "";

    public ArrayList<String> subscriptionsOrderIdFromAutoGift = new ArrayList<String>();

    /**
     * Counts the subscription heroes the user has, excluding heroes
     * bought through the current subscription.
     */
    private int getNumberOfHeroesHad() {
        // For example, configured heroes [a, b, c], with a and b owned and b bought through the
        // current order, gives 1.
        int size = AppContext.dynamicIndex.heroSubscriptions.getHeroes().size();
        int res = 0;
        for (int i = 0; i < size; i++) {
            String currentHero = AppContext.dynamicIndex.heroSubscriptions.getHeroes().get(i);
            if (!ProfileUtils.hasHero(currentHero)) {
                continue;
            }
            res++;
            if (currentSubsOrderId != null
                    && subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId) != null) {
                if (subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId).boughtHero.contains(currentHero)) {
                    res--;
                }
            }
        }
        return res;
    }

    public boolean IsSubscriptionsStillActive() {
        int rewardIndex = getCurrentSubsRewardIndex();
        // Active when 0 <= index < (rewards - 1) - owned; with 5 rewards and 1 owned hero the
        // limit is 3, so indices 0 to 2 are active and 3 is not.
        boolean isActive = !(rewardIndex < 0 || rewardIndex >= (AppContext.dynamicIndex.heroSubscriptions.rewards.size() - 1) - getNumberOfHeroesHad());
        // A current order with index -1, enabled but not yet claimed, counts as active despite the
        // formula.
        if (rewardIndex < 0 && currentSubsOrderId != null && subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId) != null) {
            isActive = true;
        }

        if (!isActive) {
            // With the order cleared, getCurrentSubsRewardIndex returns -1, so the subscription
            // stays inactive until EnableSubscription runs again.
            currentSubsOrderId = null;
            AppContext.profileSaver.save();
        }
        return isActive;
    }

    public void EnableSubscription(String orderId) {
        currentSubsOrderId = orderId;
        // Resetting the claim time to 0 lets the first reward be claimed without waiting for the
        // interval.
        lastSubsRewardClaimTime = 0L;
        SubscriptionInfo info = new SubscriptionInfo(orderId);
        // An existing entry for the same order id is replaced, restarting its index and hero list.
        subscriptionsOrderIdAndRewardIndex.put(currentSubsOrderId, info);
    }

    public boolean IsBought() {
        return subscriptionsOrderIdAndRewardIndex.size() > 0;
    }

    /**
     * claimDay is the whole days since the epoch of the last claim; e.g. with a 1-day interval and
     * a normalized now 6 hours into day 100 after a claim on day 100, the result is 18 hours,
     * 64800 seconds, turning negative once the claim is overdue.
     */
    public long calcTimeTilNextSubscriptionReward(long currentTime) {
        DynamicIndex.Subscriptions.HeroSubscriptionConfig manager = AppContext.dynamicIndex.heroSubscriptions;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        long claimDay = unit.toDays(lastSubsRewardClaimTime);
        return unit.toSeconds(TimeUnit.DAYS.toMillis(claimDay + manager.claimIntervalDays.get()) - DateTimeUtils.normalize(currentTime));
    }

    public boolean canClaimNextSubscriptionReward(long currentTime) {
        DynamicIndex.Subscriptions.HeroSubscriptionConfig manager = AppContext.dynamicIndex.heroSubscriptions;
        return DateTimeUtils.daysBetween(lastSubsRewardClaimTime, DateTimeUtils.normalize(currentTime)) >= manager.claimIntervalDays.get();
    }

    public int getCurrentSubsRewardIndex() {
        if (currentSubsOrderId != null) {
            SubscriptionInfo info = subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId);
            if (info != null) {
                return info.rewardIndex.get();
            }
        }
        return -1;
    }

    public SubscriptionInfo getCurrentSubscriptionInfo() {
        if (currentSubsOrderId == null) {
            return null;
        }
        return subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId);
    }

    public ClaimResult claimNextSubscriptionReward(long currentTime, String chosenHero) {
        if (!canClaimNextSubscriptionReward(currentTime)) {
            return new ClaimResult(false, "Cant claim right now", null);
        }
        SubscriptionInfo info = subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId);
        if (info == null) {
            // A missing entry is created with index -1, so this claim takes reward 0.
            info = new SubscriptionInfo(currentSubsOrderId);
            subscriptionsOrderIdAndRewardIndex.put(currentSubsOrderId, info);
        } else if (info.boughtHero.contains(chosenHero)) {
            return new ClaimResult(false, "Hero is already bought", null);
        }
        // The index is advanced before the lookup below, so the first claim uses rewards.get(0)
        // and the config must hold an entry at the new index.
        info.rewardIndex.increase(1);
        info.boughtHero.add(chosenHero);
        lastSubsRewardClaimTime = DateTimeUtils.normalize(currentTime);

        DynamicIndex.Subscriptions.HeroSubscriptionConfig manager = AppContext.dynamicIndex.heroSubscriptions;

        ArrayList<DynamicIndex.InventoryItem> presents = ProfileUtils.parsePresents(manager.rewards.get(info.rewardIndex.get()).presents, "herosub");
        ProfileUtils.addHero(chosenHero);
        ProfileUtils.trackHeroSource(chosenHero, "herosub");

        // Special case, always send hero
        presents.add(AppContext.dynamicIndex.getHeroItem(chosenHero));

        AppContext.profileSaver.save();
        return new ClaimResult(true, "", presents);
    }

    /**
     * Non-static, so each result keeps a reference to its enclosing object; failed claims carry a
     * message and a null presentList.
     */
    public class ClaimResult {
        public final boolean success;
        public final String message;
        public final ArrayList<DynamicIndex.InventoryItem> presentList;

        public ClaimResult(boolean success, String message, ArrayList<DynamicIndex.InventoryItem> presentList) {
            this.success = success;
            this.message = message;
            this.presentList = presentList;
        }
    }


    public static class SubscriptionInfo {

        public String orderId;

        public SecureInt rewardIndex;

        public ArrayList<String> boughtHero;

        /**
         * Both constructors start rewardIndex at -1, meaning no reward has been claimed yet.
         */
        public SubscriptionInfo() {
            this.orderId = "";
            this.rewardIndex = new SecureInt(-1);
            this.boughtHero = new ArrayList<String>();
        }

        public SubscriptionInfo(String orderId) {
            this.orderId = orderId;
            this.rewardIndex = new SecureInt(-1);
            this.boughtHero = new ArrayList<String>();
        }
    }
}
