/*
 * Stand-in for the battle engine's system that flies projectiles.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.talvovex.slark.ingame.GameManager;

public class ProjectileSystem extends EntitySystem {

    public ProjectileSystem(GameManager gameManager, NodePool nodePool) {
    }
}
