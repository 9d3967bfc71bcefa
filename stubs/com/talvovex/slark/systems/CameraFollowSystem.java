/*
 * Stand-in for the battle engine's camera follow. The preview has no followed target: its camera is
 * moved by hand, so process leaves the camera where it is.
 */
package com.talvovex.slark.systems;

import com.artemis.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraFollowSystem extends EntitySystem {

    public CameraFollowSystem(OrthographicCamera camera) {
    }
}
