/*
 * Base of every object kept by a LocalSaver. The saver calls the hooks around saving and after
 * loading, and asks fixWithOtherSaving which of the main file and its second copy to keep.
 */
package com.talvovex.jarvis.localsaving.model;

public abstract class JLocalSaving {

	public void beforeSave() {
	}

	public void afterSave() {
	}

	/** Called after loading, also on a fresh object. */
	public void loaded() {
	}

	/** @return true if the other copy should be used instead of this one */
	public boolean fixWithOtherSaving(JLocalSaving other) {
		return false;
	}
}
