/*
 * Stand-in for the battle engine's system that moves entities by their velocity.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class MoveSystem extends EntitySystem {
}
