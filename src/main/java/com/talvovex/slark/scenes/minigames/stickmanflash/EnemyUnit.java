/*
 * A regular Stickman Flash enemy: it walks (or jumps in) toward the player, strikes when the
 * scene says it is in reach, and on death scores, lets the scene spawn a replacement and goes
 * back to the pool once its death animation has played.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class EnemyUnit extends FoeUnit {
    private static final float MAX_HP = 30f;
    private static final float ATTACK = 10f;
    private static final float SCORE = 10f;
    private static final float SPEED = 240f;
    private static final float JUMP_SPEED = 450f;
    private static final float ATTACK_TIME = 0.5f;
    private static final float HIT_TIME = 0.25f;
    private static final float ATTACK_COOLDOWN = 1f;
    private static final float DIE_TIME = 0.6f;

    private final Vector2 step = new Vector2();
    private boolean jumping;
    private float velocityY;
    private float groundY;

    public EnemyUnit() {
        super(Color.RED, DIE_TIME, 2);
        setSkeleton("enemy");
    }

    /**
     * Makes a pooled enemy new again.
     */
    void reset() {
        jumping = false;
        cooldown = 0;
        skeleton.setToSetupPose();
        revive(MAX_HP);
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

    @Override
    protected void strike(StickmanFlashScene scene) {
        damage = scene.EnemyAttackTotal(ATTACK);
        scene.EnemyAttack(this);
    }

    @Override
    protected void die(StickmanFlashScene scene) {
        scene.UpdateScore(SCORE * scene.EnemyScoreMult());
        scene.EnemyDie();
    }

    @Override
    protected void backToPool(StickmanFlashScene scene) {
        scene.PutEnemyToPool(this);
    }

    @Override
    protected void act(StickmanFlashScene scene, float delta) {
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
            swing(scene, delta, HIT_TIME, ATTACK_TIME, ATTACK_COOLDOWN);
        } else {
            cooldown -= delta;
            faceTo(target.x);
            if (scene.detectCharacter(this)) {
                if (cooldown <= 0) {
                    startAttack("attack");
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
    }
}
