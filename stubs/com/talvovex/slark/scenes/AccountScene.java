/*
 * Stand-in: the account screen, pushed from the main menu; it shows its name and closes on back.
 */
package com.talvovex.slark.scenes;

public class AccountScene extends StandInScene {
}
