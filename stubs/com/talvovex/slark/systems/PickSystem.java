/*
 * Stand-in for the battle engine's system that places the picked heroes and units.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.talvovex.slark.ingame.GameSetup;

public class PickSystem extends EntitySystem {

    public PickSystem(GameSetup gameSetup) {
    }
}
