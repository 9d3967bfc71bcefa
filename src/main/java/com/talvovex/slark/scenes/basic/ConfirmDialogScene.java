/*
 * A ConfirmScene that runs its job itself once the dialog has closed: the Runnable runs on yes
 * (on a one-button message, on the button or back). UiUtils shows its message dialogs with it.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ConfirmDialogScene extends ConfirmScene {

    private final Runnable onYes;
    private final float buttonDelay;

    public ConfirmDialogScene(String title, CharSequence text, Runnable onYes) {
        this(title, text, onYes, "Yes", "No", 0);
    }

    /**
     * buttonDelay: seconds before the yes button can be pressed.
     */
    public ConfirmDialogScene(String title, CharSequence text, Runnable onYes, String yesText, String noText,
            float buttonDelay) {
        super(title, text, yesText, noText);
        this.onYes = onYes;
        this.buttonDelay = buttonDelay;
    }

    @Override
    public void create() {
        super.create();
        if (buttonDelay > 0) {
            yesButton.setDisabled(true);
            yesButton.addAction(Actions.delay(buttonDelay, Actions.run(new Runnable() {
                @Override
                public void run() {
                    yesButton.setDisabled(false);
                }
            })));
        }
    }

    @Override
    protected void answer(boolean yes) {
        if (yes && yesButton.isDisabled()) {
            return;
        }
        super.answer(yes);
        if (yes && onYes != null) {
            onYes.run();
        }
    }
}
