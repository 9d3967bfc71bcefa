/*
 * Stand-in: the scam warning screen, pushed from the main menu; it shows its name and closes on back.
 */
package com.talvovex.slark.scenes;

public class ScamWarningScene extends StandInScene {
}
