/*
 * Reads a spine JSON skeleton with its atlas into a SpineSkeleton.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonJson;

public class SkeletonJsonLoader {
    private final SkeletonJson json;

    public SkeletonJsonLoader(TextureAtlas atlas) {
        json = new SkeletonJson(atlas);
    }

    public void setScale(float scale) {
        json.setScale(scale);
    }

    public SpineSkeleton readSkeletonData(FileHandle file) {
        return new SpineSkeleton(json.readSkeletonData(file));
    }
}
