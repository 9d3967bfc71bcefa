/*
 * Stand-in for the battle engine's system that runs entity timers.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class TimerSystem extends EntitySystem {
}
