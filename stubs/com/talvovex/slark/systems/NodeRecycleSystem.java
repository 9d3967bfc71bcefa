/*
 * Stand-in for the battle engine's system that returns lane nodes to their pool.
 * The preview scene only registers it; it does nothing.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class NodeRecycleSystem extends EntitySystem {

    public NodeRecycleSystem(NodePool nodePool) {
    }
}
