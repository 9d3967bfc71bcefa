/*
 * Stand-in for the battle engine's animator: starts a named animation of the entity's spine at a
 * given speed, once or looping.
 */
package com.talvovex.slark.components;

import com.artemis.Component;

public class AnimatorComponent extends Component {

    public static enum PlayMode {
        Once,
        Loop
    }

    private final SpineAnimComponent spine;

    public AnimatorComponent(SpineAnimComponent spine) {
        this.spine = spine;
    }

    public void play(String name, float speed) {
        play(name, speed, PlayMode.Once);
    }

    public void play(String name, float speed, PlayMode mode) {
        spine.state.setAnimation(0, name, mode == PlayMode.Loop).setTimeScale(speed);
    }
}
