/*
 * Stand-in: the gacha screen, opened on a tab; it shows its name and back goes home.
 */
package com.talvovex.slark.scenes;

public class GachaScene extends HomeStandInScene {

    public final String tab;

    public GachaScene() {
        this(null);
    }

    public GachaScene(String tab) {
        this.tab = tab;
    }

    /**
     * Badge text on the home screen; null shows no badge.
     */
    public static String getGachaStatus() {
        return null;
    }
}
