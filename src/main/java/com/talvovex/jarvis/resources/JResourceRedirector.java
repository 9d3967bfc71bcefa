/*
 * Lets ResourceManager swap a resource's file for another (e.g. a per-language or per-density
 * variant) before it is queued; a result that does not exist keeps the original path.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public interface JResourceRedirector {

	FileHandle redirect(FileHandleResolver resolver, FileHandle file);
}
