/*
 * Plays the looping background music and keeps the sound and music switches. Music stops when it
 * is switched off, and the last music starts again when it is switched back on, unless the bag
 * that loaded it has released it since.
 */
package com.talvovex.jarvis.audio;

import com.badlogic.gdx.audio.Music;

public class AudioManager {

	private boolean enableSound;
	private boolean enableMusic;
	/** Static, so that ResourceManager can drop it through released when its bag unloads it. */
	private static Music backgroundMusic;

	public AudioManager(boolean enableSound, boolean enableMusic) {
		this.enableSound = enableSound;
		this.enableMusic = enableMusic;
	}

	/** Stops the previous music and loops the new one (if music is on). */
	public void playBackgroundMusic(Music music) {
		if (backgroundMusic != null && backgroundMusic != music) backgroundMusic.stop();
		backgroundMusic = music;
		if (music != null) {
			music.setLooping(true);
			if (enableMusic) music.play();
		}
	}

	public void pauseBackgroundMusic() {
		if (backgroundMusic != null) backgroundMusic.pause();
	}

	public void resumeBackgroundMusic() {
		if (backgroundMusic != null && enableMusic) backgroundMusic.play();
	}

	public void setEnableMusic(boolean enableMusic) {
		this.enableMusic = enableMusic;
		if (enableMusic) resumeBackgroundMusic();
		else pauseBackgroundMusic();
	}

	public boolean isEnableSound() {
		return enableSound;
	}

	public void setEnableSound(boolean enableSound) {
		this.enableSound = enableSound;
	}

	/** Called for each resource a bag unloads: a released music is not played again. */
	public static void released(Object resource) {
		if (resource == backgroundMusic) backgroundMusic = null;
	}

	public void update() {
	}

	/** Stops the music; the Music itself belongs to the bag that loaded it. */
	public void dispose() {
		if (backgroundMusic != null) backgroundMusic.stop();
		backgroundMusic = null;
	}
}
