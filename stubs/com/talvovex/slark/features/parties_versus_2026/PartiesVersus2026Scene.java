/*
 * Stand-in: the parties-versus 2026 mode; it shows its name and back goes home.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.talvovex.slark.scenes.HomeStandInScene;

public class PartiesVersus2026Scene extends HomeStandInScene {
}
