/*
 * scene2d widget helpers.
 */
package com.talvovex.jarvis.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

public final class WidgetUtils {

	private WidgetUtils() {
	}

	/** Lays out the actor and everything inside it now, so sizes and positions can be read. */
	public static void validateAll(Actor actor) {
		if (actor instanceof Layout) ((Layout) actor).validate();
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				validateAll(child);
			}
		}
	}
}
