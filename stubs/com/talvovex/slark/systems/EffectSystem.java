/*
 * Stand-in for the battle engine's system that spawns skill effects.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.talvovex.slark.ingame.GameEntityFactory;
import com.talvovex.slark.ingame.GameManager;

public class EffectSystem extends EntitySystem {

    public EffectSystem(GameManager gameManager, GameEntityFactory entityFactory) {
    }
}
