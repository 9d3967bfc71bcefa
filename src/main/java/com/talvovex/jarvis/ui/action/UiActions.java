/*
 * Entrance actions: each starts the actor at the given value and animates it back to the value
 * it had when the action began.
 */
package com.talvovex.jarvis.ui.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public final class UiActions {

	private UiActions() {
	}

	public static Action moveYFrom(final float y, float duration, Interpolation interpolation) {
		MoveToAction action = new MoveToAction() {
			@Override
			protected void begin() {
				setPosition(target.getX(), target.getY());
				target.setY(y);
				super.begin();
			}
		};
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public static Action alphaFrom(final float alpha, float duration, Interpolation interpolation) {
		AlphaAction action = new AlphaAction() {
			@Override
			protected void begin() {
				setAlpha(target.getColor().a);
				target.getColor().a = alpha;
				super.begin();
			}
		};
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}
}
