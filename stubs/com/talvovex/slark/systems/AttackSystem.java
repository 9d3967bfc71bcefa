/*
 * Stand-in for the battle engine's system that resolves attacks.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.talvovex.slark.ingame.GameManager;

public class AttackSystem extends EntitySystem {

    public AttackSystem(GameManager gameManager) {
    }
}
