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

public class BossUnit extends SpineUnit {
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
     * Set when a slide has struck this boss, so one slide hits it only once.
     */
    public boolean isTriggeredHitBox;
    /**
     * Index of this boss's entry in the current phase's boss list.
     */
    public int BossNumber;

    private final HealthBar healthBar = new HealthBar(this, Color.PURPLE);
    private final Vector2 step = new Vector2();
    private float hp;
    private float maxHp;
    private boolean dead;
    private float dieTimer;
    private boolean melee;
    private SecureInt[] skills;
    private int skillIndex;
    private int skill;
    private float delay;
    private float cooldown;
    private boolean attacking;
    private boolean attackHit;
    private float attackTimer;

    public void SetPosition(float x, float y) {
        position.set(x, y);
    }

    /**
     * Takes the skeleton of the given boss id and this boss's stats from the current phase.
     */
    public void SetNewUnit(String id) {
        StickmanFlashScene scene = StickmanFlashScene.Instance;
        setSkeleton(id);
        maxHp = hp = scene.BossHPTotal(BASE_HP);
        dead = false;
        isTriggeredHitBox = false;
        attacking = false;
        melee = scene.isBossMelee(BossNumber);
        skills = scene.GetCurrentBossSkill(BossNumber);
        skillIndex = 0;
        delay = scene.GetCurrentBossDelay();
        cooldown = delay;
        healthBar.setValue(1);
        scene.AddNewHealthBar(healthBar);
        play("run", true);
    }

    public boolean isDead() {
        return dead;
    }

    public void GetHit(SpineUnit attacker, float dmg) {
        if (dead) {
            return;
        }
        if (attacker instanceof PlayerCharacter && ((PlayerCharacter) attacker).IsSliding()) {
            isTriggeredHitBox = true;
        }
        StickmanFlashScene scene = StickmanFlashScene.Instance;
        hp -= dmg;
        healthBar.setValue(hp / maxHp);
        scene.DmgPopup(position.x, position.y + GetSpineHeight(), dmg, 0);
        scene.DelayEffect();
        if (hp <= 0) {
            dead = true;
            dieTimer = 0;
            play("die", false);
            scene.RemoveNewHealthBar(healthBar);
            scene.UpdateScore(SCORE * scene.BossScoreMult());
            scene.BossDie();
            scene.testShardPopup(position.x, position.y + GetSpineHeight() / 2f);
        }
    }

    public void update(float delta) {
        StickmanFlashScene scene = StickmanFlashScene.Instance;
        if (dead) {
            dieTimer += delta;
            updateSkeleton(delta);
            if (dieTimer >= DIE_TIME) {
                scene.PutBossToPool(this);
            }
            return;
        }
        Vector2 target = scene.GetCharacterPosition();
        if (attacking) {
            attackTimer += delta;
            if (!attackHit && attackTimer >= HIT_TIME) {
                attackHit = true;
                useSkill(scene);
            }
            if (attackTimer >= ATTACK_TIME) {
                attacking = false;
                cooldown = delay;
            }
        } else {
            cooldown -= delta;
            faceTo(target.x);
            float range = melee ? MELEE_RANGE : SHOOT_RANGE;
            if (Math.abs(target.x - position.x) <= range && Math.abs(target.y - position.y) <= 20f) {
                if (cooldown <= 0) {
                    startAttack();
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
        updateSkeleton(delta);
    }

    private void startAttack() {
        attacking = true;
        attackHit = false;
        attackTimer = 0;
        skill = skills.length > 0 ? skills[skillIndex++ % skills.length].get() : 0;
        play(melee && skill > 0 ? "spin" : "attack", false);
    }

    private void useSkill(StickmanFlashScene scene) {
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
