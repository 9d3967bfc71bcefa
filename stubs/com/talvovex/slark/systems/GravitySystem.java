/*
 * Stand-in for the battle engine's system that pulls airborne entities down.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class GravitySystem extends EntitySystem {
}
