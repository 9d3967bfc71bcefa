/*
 * Stand-in for the battle engine's system that spawns unit waves.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.talvovex.slark.ingame.GameManager;

public class SpawnSystem extends EntitySystem {

    public SpawnSystem(GameManager gameManager) {
    }
}
