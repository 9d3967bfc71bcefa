/*
 * Places an actor inside a corner of the stage, vpad from the top or bottom edge and hpad from
 * the side edge.
 */
package com.talvovex.jarvis.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public final class LayoutUtils {

	private LayoutUtils() {
	}

	public static void insideTopLeft(Actor actor, Stage stage, float vpad, float hpad) {
		actor.setPosition(hpad, stage.getHeight() - vpad - actor.getHeight());
	}

	public static void insideTopRight(Actor actor, Stage stage, float vpad, float hpad) {
		actor.setPosition(stage.getWidth() - hpad - actor.getWidth(), stage.getHeight() - vpad - actor.getHeight());
	}

	public static void insideBottomLeft(Actor actor, Stage stage, float vpad, float hpad) {
		actor.setPosition(hpad, vpad);
	}

	public static void insideBottomRight(Actor actor, Stage stage, float vpad, float hpad) {
		actor.setPosition(stage.getWidth() - hpad - actor.getWidth(), vpad);
	}
}
