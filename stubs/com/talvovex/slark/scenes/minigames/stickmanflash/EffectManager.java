/*
 * Stand-in for the Stickman Flash effect manager, whose effects nothing in the tree describes.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

public class EffectManager {

    public void dispose() {
    }
}
