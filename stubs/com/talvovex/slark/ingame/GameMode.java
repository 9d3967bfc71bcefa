/*
 * Stand-in for the battle engine's game modes; the preview scene runs a Normal one.
 */
package com.talvovex.slark.ingame;

public enum GameMode {
    Normal
}
