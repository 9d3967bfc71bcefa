/*
 * The scene manager's first scene. It builds what the first screens read and nothing else sets:
 * the resource manager of the data index's resources, the loaders their pointers need (also on
 * the main resource manager), the data index itself (then a new profile gets its starting data)
 * and the top UI; then it goes to the scene it wraps.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityPrototype;
import com.talvovex.slark.scenes.minigames.tool.spine.SpineLoaders;
import com.talvovex.slark.uinew.TopUi;
import com.talvovex.slark.utils.ProfileUtils;

public class SplashScene extends Scene {

    private final Scene next;

    public SplashScene(Scene next) {
        this.next = next;
    }

    @Override
    public ResourceHandle requireResources() {
        return null;
    }

    @Override
    public void create() {
        AppContext.dynamicManager = new ResourceManager();
        EntityPrototype.register(AppContext.resourceManager);
        EntityPrototype.register(AppContext.dynamicManager);
        SpineLoaders.register(AppContext.dynamicManager);
        AppContext.dynamicIndex = DynamicIndex.load();
        ProfileUtils.ensureReceivedFirstData();
        AppContext.topUi = new TopUi();
        AppContext.sceneManager.gotoScene(next);
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void render() {
    }

    @Override
    public void dispose() {
    }
}
