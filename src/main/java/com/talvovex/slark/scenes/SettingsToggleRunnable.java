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
	final MainMenuScene menuScene;
	final Button firstButton;
	final Button secondButton;
	final Button optionalButton;
	final Image logoImage;
	final Button thirdButton;

	SettingsToggleRunnable(MainMenuScene menuScene, Button firstButton, Button secondButton, Button optionalButton, Image logoImage, Button thirdButton) {
		this.menuScene = menuScene;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.optionalButton = optionalButton;
		this.logoImage = logoImage;
		this.thirdButton = thirdButton;
	}

	@Override
	public void run() {
		// When not yet expanded, the buttons are shown at once and everything moves down; when
		// expanded, they are hidden immediately and everything moves back up.
		firstButton.setVisible(!menuScene.settingsExpanded);
		secondButton.setVisible(!menuScene.settingsExpanded);
		if(optionalButton != null) {
			optionalButton.setVisible(!menuScene.settingsExpanded);
		}

		int distance = 170;
		if(optionalButton != null) {
			distance = 250;
		}

		// Example: expanded false with an optional button gives -250, eased with pow2Out over 0.3
		// s.
		int moveAmount = distance * (menuScene.settingsExpanded?1:-1);
		Interpolation interpolation;
		if(menuScene.settingsExpanded) {
			interpolation = Interpolation.pow2In;
		} else {
			interpolation = Interpolation.pow2Out;
		}
		logoImage.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		thirdButton.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		firstButton.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		secondButton.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		if(optionalButton != null) {
			optionalButton.addAction(Actions.moveBy(0.0F, moveAmount, 0.3F, interpolation));
		}

		menuScene.settingsExpanded = !menuScene.settingsExpanded;
	}
}
