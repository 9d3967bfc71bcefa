/*
 * Click handler that opens the leaderboard LEADER_BOARD_1_ID through signInThenRun, which signs in
 * first when the helper is not connected; the job is queued on the menu's executor.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.slark.common.AppContext;

class LeaderboardClickListener extends ClickListener {
	final MainMenuScene val$menuScene;
	final GameServices.Helper val$gameServicesHelper;

	LeaderboardClickListener(MainMenuScene menuScene, GameServices.Helper gameServicesHelper) {
		super();
		val$menuScene = menuScene;
		val$gameServicesHelper = gameServicesHelper;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void clicked(InputEvent event, float x, float y) {
		val$menuScene.signInThenRun(val$gameServicesHelper, new ExecutableTask(val$menuScene.executor) {
			protected void run() {
				AppContext.runSpecific.getGameServicesHelper().showLeaderBoard(AppContext.runSpecific.LEADER_BOARD_1_ID);
			}

		});
	}
}
