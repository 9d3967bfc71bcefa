/*
 * A loaded Stickman Flash skeleton asset: the spine SkeletonData that units build their
 * Skeleton from.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.esotericsoftware.spine.SkeletonData;

public class SpineSkeleton {
    public final SkeletonData data;

    public SpineSkeleton(SkeletonData data) {
        this.data = data;
    }
}
