/*
 * Wraps Gdx.audio so that sounds and music can be opened from files that are not plain files on
 * disk (inside the jar or an archive): their bytes are copied into a local folder first and the
 * wrapped Audio opens the copy. dispose deletes the copies; the wrapped Audio is not disposed.
 */
package com.talvovex.jarvis.audio;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class AudioExtractInZip implements Audio {

	private final Audio audio;
	private final FileHandle folder;

	/** folder: absolute path of a writable folder for the copies. */
	public AudioExtractInZip(Audio audio, String folder) {
		this.audio = audio;
		this.folder = Gdx.files.absolute(folder).child("audio_extract");
	}

	@Override
	public AudioDevice newAudioDevice(int samplingRate, boolean isMono) {
		return audio.newAudioDevice(samplingRate, isMono);
	}

	@Override
	public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
		return audio.newAudioRecorder(samplingRate, isMono);
	}

	@Override
	public Sound newSound(FileHandle file) {
		return audio.newSound(extract(file));
	}

	@Override
	public Music newMusic(FileHandle file) {
		return audio.newMusic(extract(file));
	}

	/** A plain file on disk is used as it is; anything else is copied out first. */
	private FileHandle extract(FileHandle file) {
		if (file.type() == Files.FileType.Absolute || file.type() == Files.FileType.Local
				|| file.type() == Files.FileType.External || file.file().exists()) {
			return file;
		}
		FileHandle copy = folder.child(file.path().replace('/', '_'));
		if (!copy.exists() || copy.length() != file.length()) file.copyTo(copy);
		return copy;
	}

	public void dispose() {
		folder.deleteDirectory();
	}
}
