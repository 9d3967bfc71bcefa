/*
 * File handles and resolvers for the game's own files. Local saves are plain files in the local
 * folder. Internal files are read plain when no key is given; keyed (encrypted) internal files
 * are not supported by this build: only names with an excluded postfix resolve, others fail.
 */
package com.talvovex.jarvis.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public final class JFileHandle {

	private JFileHandle() {
	}

	/** The local file of that name; the key is not used (local saves are plain). */
	public static FileHandle local(byte[] key, String name) {
		return Gdx.files.local(name);
	}

	/**
	 * Internal files: a null key gives a plain InternalFileHandleResolver. With a key, names
	 * ending with one of the excluded postfixes resolve plainly and the others fail.
	 */
	public static FileHandleResolver internalResolver(byte[] key, String[] encryptExcludePostfixes) {
		if (key == null) return new InternalFileHandleResolver();
		return new JSuperEncryptedFileHandleResolver(key, encryptExcludePostfixes, null,
				new InternalFileHandleResolver(), null);
	}
}
