/*
 * Click handler that runs onSuccess, signing in to game services first when needed.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.RunSpecific;
import com.talvovex.slark.utils.UiUtils;

class AchievementsClickListener extends ClickListener {
	final MainMenuScene menuScene;
	final GameServices.Helper gameServicesHelper;
	final Runnable onSuccess;

	AchievementsClickListener(MainMenuScene menuScene, GameServices.Helper gameServicesHelper, Runnable onSuccess) {
		super();
		this.menuScene = menuScene;
		this.gameServicesHelper = gameServicesHelper;
		this.onSuccess = onSuccess;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Off desktop and not connected, it signs in; on success it runs onSuccess and then shows
		// achievements, and on failure it shows a toast. On desktop or when already connected,
		// only onSuccess runs and achievements are not shown. Both jobs run on the menu's
		// executor.
		if(AppContext.runSpecific.platform != RunSpecific.Platform.Desktop && !gameServicesHelper.isConnected()) {
			gameServicesHelper.signIn(new ExecutableTask(menuScene.executor) {
				protected void run() {
					AchievementsClickListener.this.onSuccess.run();
					AppContext.runSpecific.getGameServicesHelper().showAchievements();
				}

			}, new ExecutableTask(menuScene.executor) {
				protected void run() {
					UiUtils.showToast(AppContext.t.game_services_login_fail);
				}

			});
		} else {
			onSuccess.run();
		}

	}
}
