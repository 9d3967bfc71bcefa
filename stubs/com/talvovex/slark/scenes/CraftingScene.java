/*
 * Stand-in: the crafting screen; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

public class CraftingScene extends StandInScene {

    public enum CraftType {
        Gems, Tickets
    }

    public final CraftType type;

    public CraftingScene(CraftType type) {
        this.type = type;
    }

    /**
     * Badge text on the home screen; null when nothing is being crafted.
     */
    public static String calcCraftStatus(CraftType type) {
        return null;
    }
}
