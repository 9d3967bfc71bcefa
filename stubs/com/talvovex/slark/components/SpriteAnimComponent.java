/*
 * Stand-in for the battle engine's frame-animation component: the frame size and the origin the
 * frames are drawn around.
 */
package com.talvovex.slark.components;

import com.artemis.Component;

public class SpriteAnimComponent extends Component {
    public float originX;
    public float originY;
    public float frameWidth;
    public float frameHeight;
}
