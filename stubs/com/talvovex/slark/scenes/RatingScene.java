/*
 * Stand-in: the rate-the-game dialog; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

public class RatingScene extends StandInScene {

    public RatingScene(boolean alternative) {
    }

    public static boolean shouldShowRating() {
        return false;
    }
}
