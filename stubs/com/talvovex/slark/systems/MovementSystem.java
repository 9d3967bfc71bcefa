/*
 * Stand-in for the battle engine's system that walks entities along the lane.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.talvovex.slark.ingame.GameManager;

public class MovementSystem extends EntitySystem {

    public MovementSystem(GameManager gameManager, NodePool nodePool) {
    }
}
