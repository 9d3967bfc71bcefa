/*
 * Stand-in: the server boss screen, pushed over the home screen when its notification is opened;
 * it shows its name and closes on back.
 */
package com.talvovex.slark.scenes;

public class ServerBossScene extends StandInScene {
}
