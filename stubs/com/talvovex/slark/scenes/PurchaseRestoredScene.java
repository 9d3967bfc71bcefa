/*
 * Stand-in: tells the player that an unfinished purchase was granted; it shows its name and
 * closes on back.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.dynamic.DynamicIndex;

public class PurchaseRestoredScene extends StandInScene {

    public PurchaseRestoredScene(String title, String description, DynamicIndex.CashShop.CashPackage item) {
    }

    public PurchaseRestoredScene(String title, String description, DynamicIndex.Shop.Combo item) {
    }

    public PurchaseRestoredScene(String title, String description, DynamicIndex.SpecialOfferShop.Offer item) {
    }

    public PurchaseRestoredScene(String title, String description, DynamicIndex.IapAds.Pack item) {
    }

    public PurchaseRestoredScene(String title, String description, DynamicIndex.RewardBundle items,
            boolean cosmetic) {
    }
}
