/*
 * A yes/no question shown over the current scene (pushed with pushSceneReturnResult). Its result
 * is TRUE for yes and FALSE for no or back, never null. With no "no" text it is a one-button
 * message whose button and back both answer TRUE.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.slark.common.AppContext;

public class ConfirmScene extends BaseScene<Boolean> {

    private final String title;
    private final CharSequence text;
    private final String yesText;
    private final String noText;
    private boolean answer;
    TextButton yesButton;

    public ConfirmScene(String title, CharSequence text) {
        this(title, text, "Yes", "No");
    }

    ConfirmScene(String title, CharSequence text, String yesText, String noText) {
        this.title = title;
        this.text = text;
        this.yesText = yesText;
        this.noText = noText;
    }

    /**
     * Dims the stage and puts a bordered panel in its middle holding the title (when there is
     * one) and the text; callers add their buttons as the panel's last row.
     */
    public static Table panel(Stage stage, String title, CharSequence text) {
        Image dim = new Image(AppContext.ui.createWhiteDrawable());
        dim.setColor(new Color(0, 0, 0, 0.6f));
        dim.setFillParent(true);
        stage.addActor(dim);

        Table panel = AppContext.ui.createTable();
        panel.setBackground(new NinePatchDrawable(AppContext.ui.getTableBorder()));
        panel.pad(30).defaults().space(20);
        if (title != null) {
            panel.add(AppContext.ui.createLabelLargeStroke(title)).row();
        }
        Label label = AppContext.ui.createLabel(text);
        label.setWrap(true);
        label.setAlignment(Align.center);
        panel.add(label).width(stage.getWidth() * 0.6f).row();

        Table root = AppContext.ui.createTable();
        root.setFillParent(true);
        root.add(panel);
        stage.addActor(root);
        return panel;
    }

    @Override
    public void create() {
        super.create();
        Table buttons = AppContext.ui.createTable();
        buttons.defaults().space(40).minWidth(140);
        yesButton = button(yesText, true);
        buttons.add(yesButton);
        navigator.add(yesButton);
        if (noText != null) {
            TextButton no = button(noText, false);
            buttons.add(no);
            navigator.add(no);
        }
        panel(stage, title, text).add(buttons);
        navigator.ready(yesButton);
    }

    private TextButton button(String label, final boolean yes) {
        TextButton button = AppContext.ui.createTextButton(label);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                answer(yes);
            }
        });
        return button;
    }

    /**
     * Closes the dialog with this answer.
     */
    protected void answer(boolean yes) {
        answer = yes;
        closeScene();
    }

    @Override
    public Boolean getSceneResult() {
        return answer;
    }

    @Override
    public boolean back() {
        answer(noText == null);
        return true;
    }
}
