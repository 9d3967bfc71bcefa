/*
 * Stand-in for the outside spine asset-loader library, which no registry serves: the load
 * parameters of a SkeletonData asset (atlas path, scale) and the loader that the AssetManager
 * uses for SkeletonData.
 */
package spineloader;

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

public class SpineLoadParameters {

    public static class Parameters extends AssetLoaderParameters<SkeletonData> {
        public final String atlasPath;
        public final float scale;

        public Parameters(String atlasPath, float scale) {
            this.atlasPath = atlasPath;
            this.scale = scale;
        }
    }

    /**
     * Loads a SkeletonData after its atlas: the given atlas path, else the skeleton's base name
     * plus .atlas, in the skeleton's folder. A .skel file is read as binary, anything else as JSON.
     */
    public static class Loader extends AsynchronousAssetLoader<SkeletonData, Parameters> {
        private SkeletonData data;

        public Loader(FileHandleResolver resolver) {
            super(resolver);
        }

        private FileHandle atlasFile(FileHandle file, Parameters parameters) {
            String atlasPath = parameters != null ? parameters.atlasPath : null;
            if (atlasPath == null) atlasPath = file.nameWithoutExtension() + ".atlas";
            return file.parent().child(atlasPath);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameters) {
            Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
            deps.add(new AssetDescriptor<TextureAtlas>(atlasFile(file, parameters), TextureAtlas.class));
            return deps;
        }

        @Override
        public void loadAsync(AssetManager manager, String fileName, FileHandle file, Parameters parameters) {
            TextureAtlas atlas = manager.get(atlasFile(file, parameters).path(), TextureAtlas.class);
            float scale = parameters != null ? parameters.scale : 1f;
            if (fileName.endsWith(".skel")) {
                SkeletonBinary binary = new SkeletonBinary(atlas);
                binary.setScale(scale);
                data = binary.readSkeletonData(file);
            } else {
                SkeletonJson json = new SkeletonJson(atlas);
                json.setScale(scale);
                data = json.readSkeletonData(file);
            }
        }

        @Override
        public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, Parameters parameters) {
            return data;
        }
    }
}
