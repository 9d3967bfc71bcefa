/*
 * Moves a focus between a scene's buttons with the arrow / d-pad keys of a TV remote or a
 * controller, and presses the focused one with centre / enter / A. Only actors that are shown
 * and on a stage take the focus; the focused one is tinted. It listens only while enabled, which
 * by default is when ControllerUtils says a controller is in use.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.talvovex.slark.utils.ControllerUtils;

public class Navigator extends InputAdapter {

    private static final Color FOCUS_TINT = new Color(1f, 1f, 0.5f, 1f);

    private final Array<Actor> actors = new Array<Actor>();
    private Actor focused;
    private final Color focusedColor = new Color();
    private boolean enabled = ControllerUtils.hasController();

    public void add(Actor actor) {
        actors.add(actor);
    }

    /**
     * Gives the focus to this actor.
     */
    public void ready(Actor actor) {
        setFocus(actor);
    }

    public void setEnable(boolean enable) {
        enabled = enable;
        setFocus(focused);
    }

    private void setFocus(Actor actor) {
        if (focused != null) {
            focused.setColor(focusedColor);
        }
        focused = actor;
        if (actor != null) {
            focusedColor.set(actor.getColor());
            if (enabled) {
                actor.setColor(FOCUS_TINT);
            }
        }
    }

    private boolean usable(Actor actor) {
        return actor.getStage() != null && actor.isVisible() && actor.ascendantsVisible();
    }

    @Override
    public boolean keyDown(int keycode) {
        if (!enabled) {
            return false;
        }
        switch (keycode) {
        case Keys.DPAD_LEFT:
            return move(-1, 0);
        case Keys.DPAD_RIGHT:
            return move(1, 0);
        case Keys.DPAD_UP:
            return move(0, 1);
        case Keys.DPAD_DOWN:
            return move(0, -1);
        case Keys.DPAD_CENTER:
        case Keys.ENTER:
        case Keys.BUTTON_A:
            return press();
        default:
            return false;
        }
    }

    /**
     * A press acts like a click: a Button toggles (firing its change), any other actor gets a
     * change event.
     */
    private boolean press() {
        if (focused == null || !usable(focused)) {
            return false;
        }
        if (focused instanceof Button) {
            ((Button) focused).toggle();
        } else {
            focused.fire(new ChangeEvent());
        }
        return true;
    }

    /**
     * Focuses the nearest usable actor whose centre lies in the direction (dx, dy); distance
     * across the direction counts double.
     */
    private boolean move(int dx, int dy) {
        if (focused == null || !usable(focused)) {
            for (Actor a : actors) {
                if (usable(a)) {
                    setFocus(a);
                    return true;
                }
            }
            return false;
        }
        Vector2 from = centre(focused);
        Actor best = null;
        float bestScore = Float.MAX_VALUE;
        for (Actor a : actors) {
            if (a == focused || !usable(a)) {
                continue;
            }
            Vector2 to = centre(a).sub(from);
            float along = to.x * dx + to.y * dy;
            if (along <= 0) {
                continue;
            }
            float score = along + 2 * Math.abs(to.x * dy - to.y * dx);
            if (score < bestScore) {
                bestScore = score;
                best = a;
            }
        }
        if (best != null) {
            setFocus(best);
        }
        return true;
    }

    private Vector2 centre(Actor a) {
        return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
    }
}
