/*
 * Stand-in for the battle engine's renderer, enough for the preview: process advances each spine
 * animation by the world's delta, and render draws every added entity that has a spine, its shadow
 * first, at its transform plus the spine offset, flipped and rotated as the transform says.
 */
package com.talvovex.slark.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.talvovex.slark.components.SpineAnimComponent;
import com.talvovex.slark.components.TransformComponent;
import com.talvovex.slark.ingame.GameManager;

public class RenderSystem extends EntitySystem {

    /** Draws a shadow centred under each entity's feet. */
    public static class ShadowPlugin {
        final TextureRegion shadow;

        public ShadowPlugin(TextureRegion shadow) {
            this.shadow = shadow;
        }
    }

    private final Batch batch;
    private final SkeletonRenderer<Batch> skeletonRenderer = new SkeletonRenderer<Batch>();
    private ShadowPlugin shadowPlugin;

    public RenderSystem(GameManager gameManager, OrthographicCamera camera, Batch batch) {
        this.batch = batch;
    }

    public void setShadowRenderPlugin(ShadowPlugin shadowPlugin) {
        this.shadowPlugin = shadowPlugin;
    }

    @Override
    public void process() {
        for (Entity e : world.getEntities()) {
            SpineAnimComponent sac = e.getComponent(SpineAnimComponent.class);
            if (sac != null) {
                sac.state.update(world.getDelta());
            }
        }
    }

    /** Called between the caller's batch.begin and batch.end. */
    public void render() {
        for (Entity e : world.getEntities()) {
            TransformComponent tc = e.getComponent(TransformComponent.class);
            SpineAnimComponent sac = e.getComponent(SpineAnimComponent.class);
            if (tc == null || sac == null) {
                continue;
            }
            if (shadowPlugin != null) {
                TextureRegion shadow = shadowPlugin.shadow;
                batch.draw(shadow, tc.x.get() - shadow.getRegionWidth() / 2f,
                        tc.y.get() - shadow.getRegionHeight() / 2f);
            }
            Skeleton skeleton = sac.skeleton;
            skeleton.setPosition(tc.x.get() + sac.dx, tc.y.get() + sac.dy);
            skeleton.setFlipX(tc.flipX);
            sac.state.apply(skeleton);
            skeleton.getRootBone().setRotation(tc.rotation);
            skeleton.updateWorldTransform();
            skeletonRenderer.draw(batch, skeleton);
        }
    }
}
