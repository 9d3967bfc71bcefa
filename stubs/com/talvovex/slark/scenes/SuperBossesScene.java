/*
 * Stand-in: the super bosses screen; it shows its name and back goes home.
 */
package com.talvovex.slark.scenes;

public class SuperBossesScene extends HomeStandInScene {

    /**
     * Badge count on the home screen; the stand-in has no bosses to offer.
     */
    public static int fuzzyGetAvailableSuperBosses() {
        return 0;
    }
}
