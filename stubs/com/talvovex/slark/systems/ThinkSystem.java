/*
 * Stand-in for the battle engine's system that lets entities choose their next action.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class ThinkSystem extends EntitySystem {
}
