/*
 * Stand-in for the ads network's banner: this build shows no ads, so there is none to hide.
 */
package com.talvovex.slark.utils;

public class AdsUtils {

    public static void hideBanner() {
    }
}
