/*
 * Resolver for encrypted resource packs. This build carries no decoder: names ending with one of
 * the excluded postfixes are passed to the base resolver as plain files, every other name fails
 * with an error saying so. The game ships plain resources (CommonConfig's
 * DEV_NOT_ENCRYPT_INTERNAL_RESOURCE), so this is only reached when that flag is off.
 */
package com.talvovex.jarvis.file;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class JSuperEncryptedFileHandleResolver implements FileHandleResolver {

	private final String[] excludePostfixes;
	private final FileHandleResolver base;

	/** key, compressPostfixes and extra are accepted for the callers and not used. */
	public JSuperEncryptedFileHandleResolver(byte[] key, String[] excludePostfixes, String[] compressPostfixes,
			FileHandleResolver base, Object extra) {
		this.excludePostfixes = excludePostfixes == null ? new String[0] : excludePostfixes;
		this.base = base;
	}

	@Override
	public FileHandle resolve(String fileName) {
		for (String postfix : excludePostfixes) {
			if (fileName.endsWith(postfix)) return base.resolve(fileName);
		}
		throw new GdxRuntimeException("encrypted resource without a decoder in this build: " + fileName);
	}
}
