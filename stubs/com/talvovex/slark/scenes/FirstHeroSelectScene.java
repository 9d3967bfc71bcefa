/*
 * Stand-in: a new player's choice of the first hero. It offers the heroes the data index names
 * in constants.playerFirstHero, one button each, and answers the chosen hero's id; back (which
 * closes it) answers null.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.scenes.basic.ConfirmScene;

public class FirstHeroSelectScene extends BaseScene<String> {

    private String chosen;

    @Override
    public void create() {
        super.create();
        Table buttons = AppContext.ui.createTable();
        buttons.defaults().space(30);
        for (final String lid : AppContext.dynamicIndex.constants.playerFirstHero) {
            TextButton button = AppContext.ui.createTextButton(lid);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    chosen = lid;
                    closeScene();
                }
            });
            buttons.add(button);
            navigator.add(button);
        }
        ConfirmScene.panel(stage, getClass().getSimpleName(), "").add(buttons);
    }

    @Override
    public String getSceneResult() {
        return chosen;
    }
}
