/*
 * Stand-in for the battle engine's system that switches entity states.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class StateSystem extends EntitySystem {
}
