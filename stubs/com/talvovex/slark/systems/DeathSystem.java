/*
 * Stand-in for the battle engine's system that starts the death of entities out of health.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class DeathSystem extends EntitySystem {
}
