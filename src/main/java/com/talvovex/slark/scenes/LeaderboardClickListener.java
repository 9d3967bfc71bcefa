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
	final MainMenuScene menuScene;
	final GameServices.Helper gameServicesHelper;

	LeaderboardClickListener(MainMenuScene menuScene, GameServices.Helper gameServicesHelper) {
		super();
		this.menuScene = menuScene;
		this.gameServicesHelper = gameServicesHelper;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void clicked(InputEvent event, float x, float y) {
		menuScene.signInThenRun(gameServicesHelper, new ExecutableTask(menuScene.executor) {
			protected void run() {
				AppContext.runSpecific.getGameServicesHelper().showLeaderBoard(AppContext.runSpecific.LEADER_BOARD_1_ID);
			}

		});
	}
}
