/*
 * A regular Stickman Flash enemy: it walks (or jumps in) toward the player, strikes when the
 * scene says it is in reach, and on death scores, lets the scene spawn a replacement and goes
 * back to the pool once its death animation has played.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class EnemyUnit extends SpineUnit {
    private static final float MAX_HP = 30f;
    private static final float ATTACK = 10f;
    private static final float SCORE = 10f;
    private static final float SPEED = 120f;
    private static final float JUMP_SPEED = 450f;
    private static final float ATTACK_TIME = 0.5f;
    private static final float HIT_TIME = 0.25f;
    private static final float ATTACK_COOLDOWN = 1f;
    private static final float DIE_TIME = 0.6f;

    /**
     * Set when a slide has struck this unit, so one slide hits it only once.
     */
    public boolean isTriggeredHitBox;

    private final HealthBar healthBar;
    private final Vector2 step = new Vector2();
    private float hp;
    private boolean dead;
    private float dieTimer;
    private boolean jumping;
    private float velocityY;
    private float groundY;
    private boolean attacking;
    private boolean attackHit;
    private float attackTimer;
    private float cooldown;

    public EnemyUnit() {
        setSkeleton("enemy");
        healthBar = new HealthBar(this, Color.RED);
    }

    /**
     * Makes a pooled enemy new again.
     */
    void reset() {
        hp = MAX_HP;
        dead = false;
        isTriggeredHitBox = false;
        jumping = false;
        attacking = false;
        cooldown = 0;
        healthBar.setValue(1);
        skeleton.setToSetupPose();
        play("run", true);
        StickmanFlashScene.Instance.AddNewHealthBar(healthBar);
    }

    public void SetPosition(float x, float y) {
        position.set(x, y);
        groundY = y;
        faceTo(StickmanFlashScene.Instance.GetCharacterPosition().x);
    }

    public void jump() {
        jumping = true;
        velocityY = JUMP_SPEED;
    }

    public boolean isDead() {
        return dead;
    }

    public void GetHit(SpineUnit attacker, float dmg) {
        if (dead) {
            return;
        }
        if (attacker instanceof PlayerCharacter && ((PlayerCharacter) attacker).IsSliding()) {
            if (isTriggeredHitBox) {
                return;
            }
            isTriggeredHitBox = true;
        }
        StickmanFlashScene scene = StickmanFlashScene.Instance;
        hp -= dmg;
        healthBar.setValue(hp / MAX_HP);
        scene.DmgPopup(position.x, position.y + GetSpineHeight(), dmg, 2);
        scene.DelayEffect();
        if (hp <= 0) {
            dead = true;
            dieTimer = 0;
            play("die", false);
            scene.RemoveNewHealthBar(healthBar);
            scene.UpdateScore(SCORE * scene.EnemyScoreMult());
            scene.EnemyDie();
        }
    }

    public void update(float delta) {
        StickmanFlashScene scene = StickmanFlashScene.Instance;
        if (dead) {
            dieTimer += delta;
            updateSkeleton(delta);
            if (dieTimer >= DIE_TIME) {
                scene.PutEnemyToPool(this);
            }
            return;
        }
        Vector2 target = scene.GetCharacterPosition();
        if (jumping) {
            // A jump arcs in toward the player at twice the walking speed.
            velocityY += StickmanFlashScene.GRAVITY * delta;
            position.y += velocityY * delta;
            position.x += (target.x < position.x ? -2f : 2f) * SPEED * delta;
            if (position.y <= groundY) {
                position.y = groundY;
                jumping = false;
            }
        } else if (attacking) {
            attackTimer += delta;
            if (!attackHit && attackTimer >= HIT_TIME) {
                attackHit = true;
                damage = scene.EnemyAttackTotal(ATTACK);
                scene.EnemyAttack(this);
            }
            if (attackTimer >= ATTACK_TIME) {
                attacking = false;
                cooldown = ATTACK_COOLDOWN;
            }
        } else {
            cooldown -= delta;
            faceTo(target.x);
            if (scene.detectCharacter(this)) {
                if (cooldown <= 0) {
                    attacking = true;
                    attackHit = false;
                    attackTimer = 0;
                    play("attack", false);
                } else {
                    play("idle", true);
                }
            } else {
                step.set(target).sub(position).nor().scl(SPEED * delta);
                position.add(step);
                groundY = position.y;
                play("run", true);
            }
        }
        updateSkeleton(delta);
    }
}
