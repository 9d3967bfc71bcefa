/*
 * Registers the skeleton loader (SkeletonData, from a .skel or JSON file after its atlas) on a
 * resource manager, so that bags holding skeleton pointers can load.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.esotericsoftware.spine.SkeletonData;
import com.talvovex.jarvis.resources.ResourceLoaders;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightSkeletonDataLoader;

public class SpineLoaders {

    public static void register(ResourceManager manager) {
        ResourceLoaders.setLoader(manager, SkeletonData.class, new StickFightSkeletonDataLoader(manager.getResolver()));
    }
}
