/*
 * Stand-in: the developers' attack-defend test battle; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes.dev;

import com.talvovex.slark.scenes.StandInScene;

public class AdSetupTestBattleScene extends StandInScene {
}
