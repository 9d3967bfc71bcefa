/*
 * Draws the player's eye to an actor: a pulsing frame over it, on the stage's top layer, until
 * the actor is pressed or removed.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.slark.common.AppContext;

public class Highlighter extends Image {

    private final Actor target;
    private final Vector2 pos = new Vector2();

    /**
     * once: the highlight goes away after the first press; otherwise it stays while the target
     * is on stage.
     */
    public Highlighter(Stage stage, Actor target, final boolean once) {
        super(AppContext.ui.createWhiteDrawable());
        this.target = target;
        setColor(new Color(1f, 0.85f, 0.2f, 0.35f));
        setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        addAction(Actions.forever(Actions.sequence(Actions.alpha(0.1f, 0.6f), Actions.alpha(0.4f, 0.6f))));
        target.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (once) {
                    remove();
                }
            }
        });
        stage.addActor(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (target.getStage() == null) {
            remove();
            return;
        }
        target.localToStageCoordinates(pos.set(0, 0));
        setBounds(pos.x, pos.y, target.getWidth(), target.getHeight());
    }
}
