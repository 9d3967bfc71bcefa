/*
 * Stand-in: the endless team-versus mode; it shows its name and back goes home.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.talvovex.slark.scenes.HomeStandInScene;

public class EndlessTeamVsScene extends HomeStandInScene {
}
