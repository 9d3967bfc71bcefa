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
	final MainMenuScene val$menuScene;
	final GameServices.Helper val$gameServicesHelper;
	final Runnable val$onSuccess;

	AchievementsClickListener(MainMenuScene menuScene, GameServices.Helper gameServicesHelper, Runnable onSuccess) {
		super();
		val$menuScene = menuScene;
		val$gameServicesHelper = gameServicesHelper;
		val$onSuccess = onSuccess;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Off desktop and not connected, it signs in; on success it runs onSuccess and then shows
		// achievements, and on failure it shows a toast. On desktop or when already connected,
		// only onSuccess runs and achievements are not shown. Both jobs run on the menu's
		// executor.
		if(AppContext.runSpecific.platform != RunSpecific.Platform.Desktop && !val$gameServicesHelper.isConnected()) {
			val$gameServicesHelper.signIn(new ExecutableTask(val$menuScene.executor) {
				protected void run() {
					AchievementsClickListener.this.val$onSuccess.run();
					AppContext.runSpecific.getGameServicesHelper().showAchievements();
				}

			}, new ExecutableTask(val$menuScene.executor) {
				protected void run() {
					UiUtils.showToast(AppContext.t.game_services_login_fail);
				}

			});
		} else {
			val$onSuccess.run();
		}

	}
}
