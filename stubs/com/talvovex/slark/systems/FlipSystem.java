/*
 * Stand-in for the battle engine's system that turns entities to face their target.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class FlipSystem extends EntitySystem {
}
