/*
 * A Stickman Flash boss. Its type comes from the current phase's boss list: a melee boss closes
 * in and strikes or spins (skill 0 strike, 1 spin, 2 the wide "ancient soul" spin), a ranged one
 * keeps its distance and shoots. Skills are used in the listed order, one every boss delay. Its
 * death gives a shard and the next wave.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.jarvis.crypto.SecureInt;

public class BossUnit extends FoeUnit {
    private static final float BASE_HP = 150f;
    private static final float MELEE_DAMAGE = 20f;
    private static final float BULLET_DAMAGE = 15f;
    private static final float SCORE = 100f;
    private static final float SPEED = 90f;
    private static final float MELEE_RANGE = 60f;
    private static final float SHOOT_RANGE = 350f;
    private static final float ATTACK_TIME = 0.6f;
    private static final float HIT_TIME = 0.3f;
    private static final float DIE_TIME = 1f;

    /**
     * Index of this boss's entry in the current phase's boss list.
     */
    public int BossNumber;

    private final Vector2 step = new Vector2();
    private boolean melee;
    private SecureInt[] skills;
    private int skillIndex;
    private int skill;
    private float delay;

    public BossUnit() {
        super(Color.PURPLE, DIE_TIME, 0);
    }

    public void SetPosition(float x, float y) {
        position.set(x, y);
    }

    /**
     * Takes the skeleton of the given boss id and this boss's stats from the current phase.
     */
    public void SetNewUnit(String id) {
        StickmanFlashScene scene = StickmanFlashScene.Instance;
        setSkeleton(id);
        melee = scene.isBossMelee(BossNumber);
        skills = scene.GetCurrentBossSkill(BossNumber);
        skillIndex = 0;
        delay = scene.GetCurrentBossDelay();
        cooldown = delay;
        revive(scene.BossHPTotal(BASE_HP));
    }

    @Override
    protected void die(StickmanFlashScene scene) {
        scene.UpdateScore(SCORE * scene.BossScoreMult());
        scene.BossDie();
        scene.showShardPopup(position.x, position.y + GetSpineHeight() / 2f);
    }

    @Override
    protected void backToPool(StickmanFlashScene scene) {
        scene.PutBossToPool(this);
    }

    @Override
    protected void act(StickmanFlashScene scene, float delta) {
        Vector2 target = scene.GetCharacterPosition();
        if (attacking) {
            swing(scene, delta, HIT_TIME, ATTACK_TIME, delay);
        } else {
            cooldown -= delta;
            faceTo(target.x);
            float range = melee ? MELEE_RANGE : SHOOT_RANGE;
            if (Math.abs(target.x - position.x) <= range && Math.abs(target.y - position.y) <= 20f) {
                if (cooldown <= 0) {
                    skill = skills.length > 0 ? skills[skillIndex++ % skills.length].get() : 0;
                    startAttack(melee && skill > 0 ? "spin" : "attack");
                } else {
                    play("idle", true);
                }
            } else {
                // Close in to the reach line on the side the boss is on, level with the player.
                float standX = target.x + (position.x < target.x ? -range : range) * 0.8f;
                step.set(standX, target.y).sub(position);
                if (step.len() > SPEED * delta) {
                    step.nor().scl(SPEED * delta);
                }
                position.add(step);
                play("run", true);
            }
        }
    }

    @Override
    protected void strike(StickmanFlashScene scene) {
        if (!melee) {
            scene.SpawnBullet(skeleton.getFlipX(), position.x, position.y + 40f, scene.BossAttackTotal(BULLET_DAMAGE), this);
            return;
        }
        damage = scene.BossAttackTotal(MELEE_DAMAGE);
        if (skill == 0) {
            scene.BossAttack(this);
        } else {
            scene.BossRotateAttack(this, skill == 2);
        }
    }
}
