/*
 * Stand-in for the battle engine's system that steers computer-controlled entities.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.talvovex.slark.ingame.GameEntityFactory;
import com.talvovex.slark.ingame.GameManager;

public class AiSystem extends EntitySystem {

    public AiSystem(GameManager gameManager, GameEntityFactory entityFactory, NodePool nodePool) {
    }
}
