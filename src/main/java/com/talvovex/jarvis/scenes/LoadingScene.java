/*
 * A scene shown while another scene's resources load; it reports progress from that target scene's
 * bag and its requireAdditional value.
 */
package com.talvovex.jarvis.scenes;

public abstract class LoadingScene extends Scene {

	Scene targetScene;

	/**
	 * Final and null, so a loading scene never asks for a loading scene of its own.
	 */
	@Override
	public final LoadingScene requireLoadingScene() {
		return null;
	}

	/**
	 * Averages the two sources while extra work is unfinished, so additional 0.4 and bag 0.8 give
	 * 0.6; once additional reaches 1, only bag progress counts.
	 */
	public final float getLoadRatio() {
		float additional = targetScene.requireAdditional(false);
		if (additional < 1f) {
			// 1. did not load at-least-one resource
			return (additional + targetScene.bag
							.getLoadRatio()) / 2f;
		} else {
			// 2. load all target resource
			return targetScene.bag.getLoadRatio();
		}
	}

	@Override
	public boolean back() {
		return true;
	}

	@Override
	public final float requireAdditional(boolean force) {
		// fix to override loading scene
		// the real percentage is determine by requireAdditional of the
		// target screen (backup)
		return 1f;
	}

	public boolean isAllowedToShowMainScene() {
		return true;
	}

}
