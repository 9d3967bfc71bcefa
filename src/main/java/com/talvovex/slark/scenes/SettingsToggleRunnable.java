/*
 * Toggles a small animated group. Each run shows or hides two buttons, plus the optional one if it
 * is not null, and slides them, the logo and a third button vertically by the same amount. It then
 * flips MainMenuScene.settingsExpanded. The distance is 170, or 250 when the optional button
 * exists. That flag is the only state, so alternate calls undo each other.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class SettingsToggleRunnable implements Runnable {
	final MainMenuScene val$menuScene;
	final Button val$firstButton;
	final Button val$secondButton;
	final Button val$optionalButton;
	final Image val$logoImage;
	final Button val$thirdButton;

	SettingsToggleRunnable(MainMenuScene menuScene, Button firstButton, Button secondButton, Button optionalButton, Image logoImage, Button thirdButton) {
		val$menuScene = menuScene;
		val$firstButton = firstButton;
		val$secondButton = secondButton;
		val$optionalButton = optionalButton;
		val$logoImage = logoImage;
		val$thirdButton = thirdButton;
	}

	@Override
	public void run() {
		// When not yet expanded, the buttons are shown at once and everything moves down; when
		// expanded, they are hidden immediately and everything moves back up.
		val$firstButton.setVisible(!val$menuScene.settingsExpanded);
		val$secondButton.setVisible(!val$menuScene.settingsExpanded);
		if(val$optionalButton != null) {
			val$optionalButton.setVisible(!val$menuScene.settingsExpanded);
		}

		int distance = 170;
		if(val$optionalButton != null) {
			distance = 250;
		}

		// Example: expanded false with an optional button gives -250, eased with pow2Out over 0.3
		// s.
		int moveAmount = distance * (val$menuScene.settingsExpanded?1:-1);
		Interpolation interpolation;
		if(val$menuScene.settingsExpanded) {
			interpolation = Interpolation.pow2In;
		} else {
			interpolation = Interpolation.pow2Out;
		}
		val$logoImage.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		val$thirdButton.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		val$firstButton.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		val$secondButton.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		if(val$optionalButton != null) {
			val$optionalButton.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		}

		val$menuScene.settingsExpanded = !val$menuScene.settingsExpanded;
	}
}
