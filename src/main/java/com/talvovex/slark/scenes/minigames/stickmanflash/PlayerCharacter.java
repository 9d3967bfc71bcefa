/*
 * The hero of a Stickman Flash run. A tap makes it walk or dash to a point; an attack starts on
 * arrival and swings twice, each swing hitting everything in reach through the scene's doAttack;
 * a slide crosses the ground, striking each unit it passes once. Its health is the scene's
 * maxHealth, its damage the hero's first base stat, and a "revive" passive gives extra lives.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;

public class PlayerCharacter extends SpineUnit {
    private static final float MOVE_SPEED = 1600f;
    private static final float SLIDE_SPEED = 1200f;
    private static final float SLIDE_TIME = 0.35f;
    private static final float ATTACK_TIME = 0.4f;
    /**
     * Times after the attack starts at which the swings land; attackCount counts the swings done.
     */
    private static final float[] SWING_TIMES = {0.1f, 0.25f};
    private static final float HURT_INVULNERABLE_TIME = 0.6f;
    private static final float REVIVE_INVULNERABLE_TIME = 2f;

    public Vector2 unitVelocity = new Vector2();
    public int attackCount;

    private final Vector2 target = new Vector2();
    private final HealthBar healthBar;
    private float health;
    private boolean moving;
    private boolean attacking;
    private boolean attackStarted;
    private float attackTimer;
    private float slideTimer;
    private float invulnerableTimer;
    private boolean dead;
    private int revivesLeft;

    public PlayerCharacter() {
        StickFightHeroSpine.AssetData hero = AppContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine
                .listData[BattleManager.heroes[0].get()];
        setSkeleton(hero.SpineHeroID);
        damage = hero.base[0].get();
        for (StickFightHeroSpine.PassiveID passive : BattleManager.passives) {
            if ("revive".equals(passive.name)) {
                revivesLeft = (int) passive.value.get();
            }
        }
        position.set(0, StickmanFlashScene.GROUND_HEIGHT);
        health = StickmanFlashScene.Instance.maxHealth;
        healthBar = new HealthBar(this, Color.GREEN);
        StickmanFlashScene.Instance.AddPlayerHealthBar(healthBar);
        play("idle", true);
        updateSkeleton(0);
    }

    public float GetPositionX() {
        return position.x;
    }

    public void MoveToPosition(float x, float y) {
        target.set(x, y);
        moving = true;
        faceTo(x);
        play("run", true);
    }

    public void MoveToPosition(float x, float y, boolean faceRight) {
        MoveToPosition(x, y);
        skeleton.setFlipX(!faceRight);
    }

    /**
     * The attack waits for the character to arrive; it does nothing while one is under way.
     */
    public void SetAttack() {
        if (attacking) {
            return;
        }
        attacking = true;
        attackStarted = false;
        attackTimer = 0;
    }

    public boolean IsAttacking() {
        return attacking;
    }

    public void SlideToPosition(float dirX, float dirY) {
        attacking = false;
        moving = false;
        slideTimer = SLIDE_TIME;
        unitVelocity.set(dirX, dirY).nor().scl(SLIDE_SPEED);
        if (dirX != 0) {
            skeleton.setFlipX(dirX < 0);
        }
        play("slide", true);
    }

    public boolean IsSliding() {
        return slideTimer > 0;
    }

    public boolean IsInvulnerable() {
        return dead || slideTimer > 0 || invulnerableTimer > 0;
    }

    /**
     * Takes the attacker's damage; a bullet is spent on the hit. Returns true when the hit is
     * lethal.
     */
    public boolean GetHit(SpineUnit attacker, SpineUnit source) {
        float dmg = attacker.getDamage();
        health -= dmg;
        StickmanFlashScene.Instance.DmgPopup(position.x, position.y + GetSpineHeight(), dmg, 1);
        if (source instanceof Bullet) {
            ((Bullet) source).Explode();
        }
        if (health <= 0) {
            health = 0;
            healthBar.setValue(0);
            dead = true;
            moving = false;
            attacking = false;
            slideTimer = 0;
            play("die", false);
            return true;
        }
        healthBar.setValue(health / StickmanFlashScene.Instance.maxHealth);
        invulnerableTimer = HURT_INVULNERABLE_TIME;
        return false;
    }

    /**
     * Uses up an extra life if one is left: false means the character will be revived, true that
     * the run is over.
     */
    public boolean Die() {
        if (revivesLeft > 0) {
            revivesLeft--;
            return false;
        }
        return true;
    }

    public void Revive() {
        dead = false;
        health = StickmanFlashScene.Instance.maxHealth;
        healthBar.setValue(1);
        invulnerableTimer = REVIVE_INVULNERABLE_TIME;
        play("idle", true);
        StickmanFlashScene.Instance.TextPopup(position.x, position.y + GetSpineHeight(), "Revive", 2);
    }

    public void update(float delta) {
        if (invulnerableTimer > 0) {
            invulnerableTimer -= delta;
        }
        if (!dead) {
            if (slideTimer > 0) {
                slide(delta);
            } else if (moving) {
                move(delta);
            }
            if (attacking && !moving && slideTimer <= 0) {
                attack(delta);
            }
        }
        updateSkeleton(delta);
    }

    private void slide(float delta) {
        slideTimer -= delta;
        position.mulAdd(unitVelocity, delta);
        if (position.y < StickmanFlashScene.GROUND_HEIGHT) {
            position.y = StickmanFlashScene.GROUND_HEIGHT;
        }
        StickmanFlashScene.Instance.doAttack(damage);
        if (slideTimer <= 0) {
            unitVelocity.set(0, 0);
            // Units struck by this slide may be hit again by the next attack.
            StickmanFlashScene.Instance.ResetEnemyHitBoxTrigger();
            play("idle", true);
        }
    }

    private void move(float delta) {
        float step = MOVE_SPEED * delta;
        if (position.dst(target) <= step) {
            position.set(target);
            moving = false;
            unitVelocity.set(0, 0);
            play("idle", true);
        } else {
            unitVelocity.set(target).sub(position).nor().scl(MOVE_SPEED);
            position.mulAdd(unitVelocity, delta);
        }
    }

    private void attack(float delta) {
        if (!attackStarted) {
            attackStarted = true;
            play("attack", false);
        }
        attackTimer += delta;
        if (attackCount < SWING_TIMES.length && attackTimer >= SWING_TIMES[attackCount]) {
            attackCount++;
            StickmanFlashScene.Instance.doAttack(damage);
        }
        if (attackTimer >= ATTACK_TIME) {
            attacking = false;
            play("idle", true);
        }
    }
}
