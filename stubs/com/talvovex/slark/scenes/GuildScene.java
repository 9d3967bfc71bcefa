/*
 * Stand-in: the guild screen; it shows its name and back goes home.
 */
package com.talvovex.slark.scenes;

public class GuildScene extends HomeStandInScene {
}
