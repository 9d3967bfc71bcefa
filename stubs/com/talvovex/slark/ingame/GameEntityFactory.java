/*
 * Stand-in for the battle engine's entity factory, enough for the preview scene: a hero gets its
 * transform, its battle skeleton from the resource handle with an animator playing idle, a hitbox
 * around the skeleton's bounds (centred above its feet) and a skill queue; a unit or a skill gets
 * only its transform.
 */
package com.talvovex.slark.ingame;

import com.artemis.Entity;
import com.artemis.World;
import com.esotericsoftware.spine.SkeletonData;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.components.AnimatorComponent;
import com.talvovex.slark.components.HitboxComponent;
import com.talvovex.slark.components.PendingSkillComponent;
import com.talvovex.slark.components.SpineAnimComponent;
import com.talvovex.slark.components.TransformComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

public class GameEntityFactory {

    private final World world;
    private final ResourceHandle resources;

    public GameEntityFactory(GameManager gameManager, World world, ResourceHandle resources,
            UpgradeData leftUpgrades, UpgradeData rightUpgrades,
            DynamicIndex.UpgradeDefinition[] leftEquipments,
            DynamicIndex.UpgradeDefinition[] rightEquipments) {
        this.world = world;
        this.resources = resources;
    }

    public void initialize() {
    }

    public Entity createHero(DynamicIndex.HeroDefinition hero, Side side, TransformComponent transform) {
        SkeletonData data = resources.get(hero.spine, SkeletonData.class);
        SpineAnimComponent spine = new SpineAnimComponent(data);
        HitboxComponent hitbox = new HitboxComponent();
        hitbox.halfWidth = data.getWidth() / 2;
        hitbox.halfHeight = data.getHeight() / 2;
        hitbox.relativeCenterY = hitbox.halfHeight;
        AnimatorComponent animator = new AnimatorComponent(spine);
        animator.play("idle", 1, AnimatorComponent.PlayMode.Loop);
        return world.createEntity().addComponent(transform).addComponent(spine).addComponent(hitbox)
                .addComponent(animator).addComponent(new PendingSkillComponent());
    }

    public Entity createUnit(DynamicIndex.UnitDefinition unit, Side side, TransformComponent transform) {
        return world.createEntity().addComponent(transform);
    }

    public Entity createSkill(DynamicIndex.SkillDefinition skill, Side side, Entity source,
            TransformComponent transform, Object target, boolean fromHero, Object effect, int level,
            Object listener) {
        return world.createEntity().addComponent(transform);
    }
}
