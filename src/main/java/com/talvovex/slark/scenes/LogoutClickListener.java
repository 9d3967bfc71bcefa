/*
 * Click handler that asks for confirmation before signing out of game services and then calls
 * onLogout.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.basic.ConfirmScene;

class LogoutClickListener extends ClickListener {
	final MainMenuScene menuScene;
	final GameServices.Helper gameServicesHelper;
	final Runnable onLogout;


	LogoutClickListener(MainMenuScene menuScene, GameServices.Helper gameServicesHelper, Runnable onLogout) {
		super();
		this.menuScene = menuScene;
		this.gameServicesHelper = gameServicesHelper;
		this.onLogout = onLogout;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		AppContext.sceneManager.pushSceneReturnResult(new ConfirmScene(
				AppContext.t.logout_game_services_title,
				AppContext.t.logout_game_services_description
		), new JSceneResultHandler<Boolean>() {
			@SuppressWarnings("unchecked")
			public void handleSceneResult(Object sender, Boolean confirmed) {
				// Only a true answer continues; going through signInThenRun means signOut runs on
				// a connected helper, and onLogout runs after it in the same job.
				if (confirmed.booleanValue()) {
					menuScene.signInThenRun(gameServicesHelper, new ExecutableTask(menuScene.executor) {
						protected void run() {
							AppContext.runSpecific.getGameServicesHelper().signOut();
							onLogout.run();
						}

					});
				}

			}

		});
	}
}
