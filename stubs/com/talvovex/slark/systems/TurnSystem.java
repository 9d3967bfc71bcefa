/*
 * Stand-in for the battle engine's system that runs the battle's turns.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.talvovex.slark.ingame.GameEntityFactory;
import com.talvovex.slark.ingame.GameManager;

public class TurnSystem extends EntitySystem {

    public TurnSystem(GameManager gameManager, Object turnListener,
            GameEntityFactory entityFactory, NodePool nodePool) {
    }
}
