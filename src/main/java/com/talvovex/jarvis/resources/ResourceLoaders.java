/*
 * Registers extra asset loaders (e.g. the game's spine loaders) on a ResourceManager's
 * AssetManager, beside the TextureRegion and ParticleEffectPool loaders it registers itself.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.AssetLoader;

public final class ResourceLoaders {

	private ResourceLoaders() {
	}

	public static <T, P extends AssetLoaderParameters<T>> void setLoader(ResourceManager manager, Class<T> type,
			AssetLoader<T, P> loader) {
		manager.assetManager.setLoader(type, loader);
	}
}
