/*
 * Stand-in: the hero library; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

public class HeroLibraryScene extends StandInScene {

    public HeroLibraryScene showHeroLib() {
        return this;
    }

    public HeroLibraryScene setShowSellLowBorder(boolean show) {
        return this;
    }
}
