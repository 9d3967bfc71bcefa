/*
 * Stand-in for the battle engine's picks of a side; the preview scene passes none.
 */
package com.talvovex.slark.ingame.model;

public class PickData {

    public PickData(Object heroes, Object units, Object equipments) {
    }
}
