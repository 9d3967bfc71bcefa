/*
 * Stand-in: the base of the home screen's stand-in scenes that are gone to (not pushed); back goes home.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.Scene;

public class HomeStandInScene extends StandInScene {

    @Override
    protected Scene backTo() {
        return new HomeScene();
    }
}
