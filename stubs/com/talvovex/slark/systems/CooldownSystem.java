/*
 * Stand-in for the battle engine's system that counts skill cooldowns down.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class CooldownSystem extends EntitySystem {
}
