/*
 * Click handler that shows the game services achievements through MainMenuScene.signInThenRun,
 * which signs the player in first if needed; the job runs on the menu's executor.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.slark.common.AppContext;

class AchievementsLoginListener extends ClickListener {
	final MainMenuScene menuScene;
	final GameServices.Helper gameServicesHelper;

	AchievementsLoginListener(MainMenuScene menuScene, GameServices.Helper gameServicesHelper) {
		super();
		this.menuScene = menuScene;
		this.gameServicesHelper = gameServicesHelper;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void clicked(InputEvent event, float x, float y) {
		menuScene.signInThenRun(gameServicesHelper, new ExecutableTask(menuScene.executor) {
			protected void run() {
				AppContext.runSpecific.getGameServicesHelper().showAchievements();
			}

		});
	}
}
