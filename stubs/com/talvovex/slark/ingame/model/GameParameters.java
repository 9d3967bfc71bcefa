/*
 * Stand-in for the battle engine's start parameters; the preview scene sets only the random seed.
 */
package com.talvovex.slark.ingame.model;

public class GameParameters {
    public long randomSeed;
}
