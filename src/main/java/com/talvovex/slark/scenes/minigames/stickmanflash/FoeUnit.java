/*
 * What the Stickman Flash enemies and bosses share: health shown on a floating bar, the slide
 * flag, the timing of an attack, taking a hit (popup, hit pause, death) and the death animation,
 * after which the unit goes back to its pool. Subclasses say what a blow and a death do and how a
 * living unit acts.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.Color;

public abstract class FoeUnit extends SpineUnit {
    /**
     * Set when a slide has struck this unit, so one slide hits it only once.
     */
    public boolean isTriggeredHitBox;

    private final HealthBar healthBar;
    private final float dieTime;
    private final int popupType;
    private float hp;
    private float maxHp;
    private boolean dead;
    private float dieTimer;

    protected boolean attacking;
    protected float cooldown;
    private boolean attackHit;
    private float attackTimer;

    protected FoeUnit(Color barColor, float dieTime, int popupType) {
        healthBar = new HealthBar(this, barColor);
        this.dieTime = dieTime;
        this.popupType = popupType;
    }

    /**
     * Makes the unit new again with full health and its bar on screen, running.
     */
    protected void revive(float maxHp) {
        this.maxHp = hp = maxHp;
        dead = false;
        isTriggeredHitBox = false;
        attacking = false;
        healthBar.setValue(1);
        StickmanFlashScene.Instance.AddNewHealthBar(healthBar);
        play("run", true);
    }

    protected void startAttack(String animation) {
        attacking = true;
        attackHit = false;
        attackTimer = 0;
        play(animation, false);
    }

    /**
     * One frame of an attack: the blow lands (strike) at hitTime, and at attackTime the attack
     * ends and the cooldown starts.
     */
    protected void swing(StickmanFlashScene scene, float delta, float hitTime, float attackTime, float cooldownTime) {
        attackTimer += delta;
        if (!attackHit && attackTimer >= hitTime) {
            attackHit = true;
            strike(scene);
        }
        if (attackTimer >= attackTime) {
            attacking = false;
            cooldown = cooldownTime;
        }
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
        healthBar.setValue(hp / maxHp);
        scene.DmgPopup(position.x, position.y + GetSpineHeight(), dmg, popupType);
        scene.DelayEffect();
        if (hp <= 0) {
            dead = true;
            dieTimer = 0;
            play("die", false);
            scene.RemoveNewHealthBar(healthBar);
            die(scene);
        }
    }

    public void update(float delta) {
        StickmanFlashScene scene = StickmanFlashScene.Instance;
        if (dead) {
            dieTimer += delta;
            updateSkeleton(delta);
            if (dieTimer >= dieTime) {
                backToPool(scene);
            }
            return;
        }
        act(scene, delta);
        updateSkeleton(delta);
    }

    protected abstract void strike(StickmanFlashScene scene);

    /**
     * Scores the kill and tells the scene; the death animation has started.
     */
    protected abstract void die(StickmanFlashScene scene);

    protected abstract void backToPool(StickmanFlashScene scene);

    /**
     * One frame of a living unit, before its skeleton is updated.
     */
    protected abstract void act(StickmanFlashScene scene, float delta);
}
