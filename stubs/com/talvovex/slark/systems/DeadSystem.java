/*
 * Stand-in for the battle engine's system that removes dead entities.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class DeadSystem extends EntitySystem {
}
