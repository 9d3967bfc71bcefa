/*
 * Stand-in for the battle engine's two sides of a battle.
 */
package com.talvovex.slark.ingame.model;

public enum Side {
    Left,
    Right
}
