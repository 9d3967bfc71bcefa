/*
 * Base of every Stickman Flash object drawn as a spine skeleton (the player, enemies, bosses and
 * bullets): world position of the feet, the skeleton with its animation state, and drawing.
 * A skeleton faces left when it is flipped.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightSpine;

public class SpineUnit {
    private static final SkeletonMeshRenderer renderer = new SkeletonMeshRenderer();

    public Vector2 position = new Vector2();
    public Skeleton skeleton;
    protected AnimationState state;
    /**
     * Damage this unit deals to the player when it hits.
     */
    protected float damage;

    /**
     * The loaded skeleton of the StickFightSpine entry whose spine id or name is the given id.
     */
    public static SkeletonData findSkeletonData(String id) {
        for (StickFightSpine.AssetData data : AppContext.dynamicIndex.stickFightDynamicIndex.stickFightSpine.listData) {
            if (id.equals(data.SpineID) || id.equals(data.Name)) {
                return (SkeletonData) data.SpineSkeletonInGame.getResource();
            }
        }
        throw new IllegalArgumentException("No Stickman Flash skeleton " + id);
    }

    protected void setSkeleton(String id) {
        SkeletonData data = findSkeletonData(id);
        if (skeleton != null && skeleton.getData() == data) {
            skeleton.setToSetupPose();
            return;
        }
        skeleton = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
    }

    /**
     * Starts the animation on track 0; a looping one that already plays goes on undisturbed.
     */
    protected void play(String animation, boolean loop) {
        AnimationState.TrackEntry current = state.getCurrent(0);
        if (loop && current != null && current.getLoop() && current.getAnimation().getName().equals(animation)) {
            return;
        }
        state.setAnimation(0, animation, loop);
    }

    /**
     * Faces the point x: flipped when x is to the left.
     */
    protected void faceTo(float x) {
        if (x != position.x) {
            skeleton.setFlipX(x < position.x);
        }
    }

    protected void updateSkeleton(float delta) {
        state.update(delta);
        state.apply(skeleton);
        skeleton.setPosition(position.x, position.y);
        skeleton.updateWorldTransform();
    }

    public float GetSpineWidth() {
        return skeleton.getData().getWidth();
    }

    public float GetSpineHeight() {
        return skeleton.getData().getHeight();
    }

    public float getDamage() {
        return damage;
    }

    public void draw(OrthographicCamera camera, PolygonSpriteBatch polyBatch) {
        polyBatch.setProjectionMatrix(camera.combined);
        polyBatch.begin();
        renderer.draw(polyBatch, skeleton);
        polyBatch.end();
    }

    public void dispose() {
    }
}
