/*
 * Stand-in for the battle engine's spine component: the skeleton, its animation state and the
 * offset (dx, dy) it is drawn at from the entity's transform.
 */
package com.talvovex.slark.components;

import com.artemis.Component;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

public class SpineAnimComponent extends Component {
    public final Skeleton skeleton;
    public final AnimationState state;
    public float dx;
    public float dy;

    public SpineAnimComponent(SkeletonData data) {
        skeleton = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
    }
}
