/*
 * Stand-in for the ECS library's system base: the World runs process() on each system that is not
 * passive, in the order they were set.
 */
package com.artemis;

public abstract class EntitySystem {

    protected World world;
    boolean passive;

    protected void initialize() {
    }

    public void process() {
    }
}
