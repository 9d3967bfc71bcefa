/*
 * Stand-in for the battle engine's hitbox component: a box given by its centre relative to the
 * entity's transform and its half sizes.
 */
package com.talvovex.slark.components;

import com.artemis.Component;

public class HitboxComponent extends Component {
    public float relativeCenterX;
    public float relativeCenterY;
    public float halfWidth;
    public float halfHeight;
}
