/*
 * Stand-in: the shared screen behind every scene whose content nothing in the tree describes.
 * It shows the scene's name; back closes it, or, for a scene that was gone to (not pushed),
 * goes to the scene that backTo names.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.basic.BaseScene;

public class StandInScene extends BaseScene<Object> {

    @Override
    public void create() {
        super.create();
        Label name = AppContext.ui.createLabelLargeStroke(getClass().getSimpleName());
        name.setPosition((stage.getWidth() - name.getPrefWidth()) / 2, (stage.getHeight() - name.getPrefHeight()) / 2);
        stage.addActor(name);
    }

    /**
     * The scene back goes to; null closes this one.
     */
    protected Scene backTo() {
        return null;
    }

    @Override
    public boolean back() {
        Scene target = backTo();
        if (target == null) {
            closeScene();
        } else {
            AppContext.sceneManager.gotoScene(target);
        }
        return true;
    }
}
