/*
 * Stand-in for the battle engine's system that applies damage and healing.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class HealthSystem extends EntitySystem {
}
