/*
 * Plugs into libGDX's AssetManager as an asynchronous loader. getDependencies asks for the
 * TextureAtlas, loadAsync reads the skeleton with that atlas and the parameters' scale, and
 * loadSync returns the result. The read skeleton is held in an instance field between the async
 * and sync steps, so one instance carries one load's result at a time.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a SkeletonData from either a .skel binary or a JSON file, after the atlas it depends on
 * has loaded.
 */
public class StickFightSkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, StickFightSkeletonDataLoader.StickFightSkeletonDataLoaderParameters>{
    
    	/**
    	 * A null atlasPath means the atlas is found by the skeleton file's name; scale is applied
    	 * to the whole skeleton when it is read.
    	 */
    	public static class StickFightSkeletonDataLoaderParameters extends AssetLoaderParameters<SkeletonData> {
            public float scale;
            public String atlasPath;

            public StickFightSkeletonDataLoaderParameters(String atlasPath, float scale) {
                this.atlasPath = atlasPath;
                this.scale = scale;
            }

            // The middle argument is ignored.
            public StickFightSkeletonDataLoaderParameters(String atlasPath, String unused, float scale) {
                this(atlasPath, scale);
            }
        }

	private SkeletonData skeleton;
	
	public StickFightSkeletonDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}
        
        /**
         * For hero.json with no atlasPath this gives hero.atlas beside it; a given atlasPath is
         * also resolved against the skeleton file's folder.
         */
        private FileHandle getAtlasPath (FileHandle skeletonFile, StickFightSkeletonDataLoaderParameters parameters) {
                String atlasPath = null;
                if (parameters != null) atlasPath = parameters.atlasPath;
                if (atlasPath == null) atlasPath = skeletonFile.nameWithoutExtension() + ".atlas";

                return skeletonFile.parent().child(atlasPath);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
                StickFightSkeletonDataLoaderParameters parameters) {
                Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
                // Declaring the atlas as a dependency makes the manager load it before loadAsync,
                // which fetches it with manager.get using the same getAtlasPath result.
                deps.add(new AssetDescriptor(getAtlasPath(file, parameters), TextureAtlas.class));
                return deps;
        }

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, StickFightSkeletonDataLoaderParameters parameter) {
		TextureAtlas atlas = manager.get(getAtlasPath(file, parameter).path());
		// A .skel name is read as binary; any other extension, such as .json, is read as JSON.
		if (fileName.endsWith(".skel")) {
			SkeletonBinary loader = new SkeletonBinary(atlas);
			// Unlike getAtlasPath, this step requires non-null parameters, since scale is read
			// directly.
			loader.setScale(parameter.scale);
			skeleton = loader.readSkeletonData(resolve(fileName));
		} else {
			SkeletonJson loader = new SkeletonJson(atlas);
			loader.setScale(parameter.scale);
			skeleton = loader.readSkeletonData(resolve(fileName));
		}
	}

	@Override
	public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, StickFightSkeletonDataLoaderParameters parameter) {
		return skeleton;
	}
}
