/*
 * The tutorial's pointer at an actor.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class TutorPointer {

    /**
     * Hands the actor to point at when it is needed, for actors rebuilt after create.
     */
    public interface ActorGetter {
        Actor getActor();
    }
}
