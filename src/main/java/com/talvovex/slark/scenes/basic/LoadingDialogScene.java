/*
 * A "please wait" message pushed over the current scene while work runs in the background; the
 * one who pushed it closes it. Back is swallowed.
 */
package com.talvovex.slark.scenes.basic;

public class LoadingDialogScene extends BaseScene<Object> {

    private final String text;

    public LoadingDialogScene(String text) {
        this.text = text;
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
