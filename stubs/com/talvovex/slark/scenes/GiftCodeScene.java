/*
 * Stand-in: the gift code screen; it shows its name and closes on back. enableGiftCode says
 * whether gift codes are open this run (cleared when the game ends).
 */
package com.talvovex.slark.scenes;

public class GiftCodeScene extends StandInScene {

    public static boolean enableGiftCode = false;
}
