/*
 * Stand-in: a feature screen that is not rebuilt; it shows its name and back goes home.
 */
package com.talvovex.slark.scenes;

public class AuctionHouseScene extends HomeStandInScene {
}
