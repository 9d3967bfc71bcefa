/*
 * Loads a particle effect file as a ParticleEffectPool. The images the emitters name are loaded
 * as Texture dependencies from the effect file's folder, so they are shared and freed with the
 * pool; callers obtain PooledEffects from the pool.
 */
package com.talvovex.jarvis.resources.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

@SuppressWarnings("rawtypes")
public class ParticleEffectPoolLoader extends SynchronousAssetLoader<ParticleEffectPool, AssetLoaderParameters<ParticleEffectPool>> {

	private static final int INITIAL_CAPACITY = 4, MAX = 32;

	public ParticleEffectPoolLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public ParticleEffectPool load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ParticleEffectPool> parameter) {
		ParticleEffect effect = new ParticleEffect();
		effect.loadEmitters(file);
		for (ParticleEmitter emitter : effect.getEmitters()) {
			Array<Sprite> sprites = new Array<Sprite>();
			for (String imagePath : emitter.getImagePaths()) {
				sprites.add(new Sprite(manager.get(imageFile(file, imagePath), Texture.class)));
			}
			emitter.setSprites(sprites);
		}
		return new ParticleEffectPool(effect, INITIAL_CAPACITY, MAX);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ParticleEffectPool> parameter) {
		ParticleEffect effect = new ParticleEffect();
		effect.loadEmitters(file);
		Array<String> names = new Array<String>();
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		for (ParticleEmitter emitter : effect.getEmitters()) {
			for (String imagePath : emitter.getImagePaths()) {
				String name = imageFile(file, imagePath);
				if (names.contains(name, false)) continue;
				names.add(name);
				deps.add(new AssetDescriptor<Texture>(name, Texture.class));
			}
		}
		return deps;
	}

	/** An image path as the effect editor wrote it, looked up beside the effect file. */
	private static String imageFile(FileHandle effectFile, String imagePath) {
		String name = imagePath.replace('\\', '/');
		return effectFile.parent().child(name.substring(name.lastIndexOf('/') + 1)).path();
	}
}
