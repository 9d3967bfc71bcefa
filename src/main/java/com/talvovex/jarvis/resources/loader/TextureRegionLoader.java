/*
 * Loads an image file as a TextureRegion covering the whole texture. The region owns its texture
 * and disposes it when the AssetManager unloads the region.
 */
package com.talvovex.jarvis.resources.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

@SuppressWarnings("rawtypes")
public class TextureRegionLoader extends AsynchronousAssetLoader<TextureRegion, AssetLoaderParameters<TextureRegion>> {

	/** A region that disposes the texture it was made from. */
	static class OwnedRegion extends TextureRegion implements Disposable {
		OwnedRegion(Texture texture) {
			super(texture);
		}

		@Override
		public void dispose() {
			getTexture().dispose();
		}
	}

	private Pixmap pixmap;

	public TextureRegionLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<TextureRegion> parameter) {
		pixmap = new Pixmap(file);
	}

	@Override
	public TextureRegion loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<TextureRegion> parameter) {
		Texture texture = new Texture(pixmap);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		pixmap.dispose();
		pixmap = null;
		return new OwnedRegion(texture);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<TextureRegion> parameter) {
		return null;
	}
}
