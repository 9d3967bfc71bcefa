/*
 * Stand-in for the battle engine's pool of lane nodes between minX and maxX. The preview has no
 * lane, so there are no nodes to recycle.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;

public class NodePool extends EntitySystem {

    public NodePool(float minX, float maxX) {
    }

    public void recycleAllNodes() {
    }
}
