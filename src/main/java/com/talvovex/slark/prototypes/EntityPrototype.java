/*
 * Gives a hero or cosmetic the picture it shows outside battle. register installs the Loader on a
 * ResourceManager's asset loading. The asset manager first asks getDependencies, which reads the
 * file's "image" path and queues that TextureRegion. Once the region has loaded, loadSync reads
 * the same file again and wraps the loaded region in the prototype.
 */
package com.talvovex.slark.prototypes;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.talvovex.jarvis.resources.ResourceLoaders;
import com.talvovex.jarvis.resources.ResourceManager;

/**
 * How an entity (a hero, a cosmetic) looks outside battle: its picture. Read from a prototype
 * file {"image": "<picture path>"} by the Loader, which a ResourceManager gets through register.
 */
public class EntityPrototype {

    public final TextureRegion image;

    public EntityPrototype(TextureRegion image) {
        this.image = image;
    }

    public static void register(ResourceManager manager) {
        ResourceLoaders.setLoader(manager, EntityPrototype.class, new Loader(manager.getResolver()));
    }

    /** Loads the picture first (as a dependency), then makes the prototype */
    @SuppressWarnings("rawtypes")
    public static class Loader extends AsynchronousAssetLoader<EntityPrototype, AssetLoaderParameters<EntityPrototype>> {

        public Loader(FileHandleResolver resolver) {
            super(resolver);
        }

        /**
         * Parses the whole prototype file on each call, so getDependencies and loadSync each read
         * it once.
         */
        private static String image(FileHandle file) {
            return new JsonReader().parse(file).getString("image");
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<EntityPrototype> parameter) {
            Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
            deps.add(new AssetDescriptor<TextureRegion>(image(file), TextureRegion.class));
            return deps;
        }

        /**
         * Nothing is done off the render thread here; the prototype only wraps a region that is
         * already loaded.
         */
        @Override
        public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<EntityPrototype> parameter) {
        }

        @Override
        public EntityPrototype loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<EntityPrototype> parameter) {
            // manager.get succeeds here because the region was queued as a dependency and loaded
            // before loadSync runs; the asset manager keeps owning it.
            return new EntityPrototype(manager.get(image(file), TextureRegion.class));
        }
    }
}
