/*
 * Reads a spine binary (.skel) skeleton with its atlas into a SpineSkeleton.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;

public class SkeletonBinaryLoader {
    private final SkeletonBinary binary;

    public SkeletonBinaryLoader(TextureAtlas atlas) {
        binary = new SkeletonBinary(atlas);
    }

    public void setScale(float scale) {
        binary.setScale(scale);
    }

    public SpineSkeleton readSkeletonData(FileHandle file) {
        return new SpineSkeleton(binary.readSkeletonData(file));
    }
}
