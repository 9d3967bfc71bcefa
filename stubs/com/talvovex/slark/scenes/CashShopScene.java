/*
 * Stand-in: the cash shop; it shows its name and closes on back. useMobileCardForPurchasing says
 * whether purchases go through mobile cards this run (cleared when the game ends).
 */
package com.talvovex.slark.scenes;

public class CashShopScene extends StandInScene {

    public static boolean useMobileCardForPurchasing = false;
}
