/*
 * Stand-in for the battle engine's pool manager. Nothing is pooled in the preview, so recycling
 * has nothing to return.
 */
package com.talvovex.slark.systems;

import com.artemis.Manager;

public class ObjectPoolManager extends Manager {

    public void recycle() {
    }

    public void recycleAllCreated() {
    }
}
