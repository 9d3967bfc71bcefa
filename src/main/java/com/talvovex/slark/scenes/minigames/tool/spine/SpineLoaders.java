/*
 * Registers the Stickman Flash skeleton loaders (SpineSkeleton and SkeletonData) on a resource
 * manager, so that bags holding skeleton pointers can load.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.esotericsoftware.spine.SkeletonData;
import com.talvovex.jarvis.resources.ResourceLoaders;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightSkeletonDataLoader;

import spineloader.SpineLoadParameters;

public class SpineLoaders {

    public static void register(ResourceManager manager) {
        ResourceLoaders.setLoader(manager, SpineSkeleton.class, new StickFightSkeletonDataLoader(manager.getResolver()));
        ResourceLoaders.setLoader(manager, SkeletonData.class, new SpineLoadParameters.Loader(manager.getResolver()));
    }
}
