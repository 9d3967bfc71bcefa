/*
 * Stand-in for the battle engine's system that runs status effects.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class StatusSystem extends EntitySystem {
}
