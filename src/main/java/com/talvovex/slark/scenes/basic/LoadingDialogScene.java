/*
 * A "please wait" message pushed over the current scene while work runs in the background; the
 * one who pushed it closes it. Back is swallowed.
 */
package com.talvovex.slark.scenes.basic;

import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.common.AppContext;

public class LoadingDialogScene extends BaseScene {

    private final String text;

    public LoadingDialogScene(String text) {
        this.text = text;
    }

    @Override
    public ResourceHandle requireResources() {
        return AppContext.resourceManager.add(new ResourceGroup());
    }

    @Override
    public void create() {
        super.create();
        ConfirmScene.panel(stage, null, text);
    }

    @Override
    public boolean back() {
        return true;
    }
}
