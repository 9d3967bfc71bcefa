/*
 * Stand-in for the battle engine's system that draws debug shapes.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class DebugSystem extends EntitySystem {

    public DebugSystem(Object debugRenderer) {
    }
}
