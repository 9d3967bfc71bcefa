/*
 * Stand-in for the ECS library's manager base: a helper the World holds and initializes.
 */
package com.artemis;

public abstract class Manager {

    protected World world;

    protected void initialize() {
    }
}
