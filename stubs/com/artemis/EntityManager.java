/*
 * Stand-in for the ECS library's entity bookkeeping: counts the entities made; none is reused, as
 * the stand-in World never deletes one.
 */
package com.artemis;

public class EntityManager {

    int totalRealCreated;

    public int getTotalRealCreated() {
        return totalRealCreated;
    }

    public int getTotalReused() {
        return 0;
    }
}
