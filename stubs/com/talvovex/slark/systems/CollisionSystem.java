/*
 * Stand-in for the battle engine's system that finds overlapping hitboxes.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class CollisionSystem extends EntitySystem {
}
