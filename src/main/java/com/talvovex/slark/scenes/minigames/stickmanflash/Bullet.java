/*
 * A ranged boss's shot: it flies straight, hurts the player on contact and is pooled once it hits
 * or leaves the screen far enough behind.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.math.Vector2;

public class Bullet extends SpineUnit {
    private static final float SPEED = 500f;

    private final Vector2 direction = new Vector2();
    /**
     * The boss that shot it.
     */
    private BossUnit target;
    private boolean active;

    public Bullet() {
        setSkeleton("bullet");
    }

    void reset() {
        active = true;
        play("fly", true);
    }

    public void SetDamage(float damage) {
        this.damage = damage;
    }

    public void SetDirection(float x, float y) {
        direction.set(x, y);
        skeleton.setFlipX(x < 0);
    }

    public void SetStartPosition(float x, float y) {
        position.set(x, y);
    }

    public void SetTarget(BossUnit boss) {
        target = boss;
    }

    /**
     * Spent on the player: it leaves the screen at once.
     */
    public void Explode() {
        active = false;
        target = null;
        StickmanFlashScene.Instance.PutBulletToPool(this);
    }

    public void update(float delta) {
        position.mulAdd(direction, SPEED * delta);
        updateSkeleton(delta);
        StickmanFlashScene.Instance.BulletAttackCharacter(this);
        if (active) {
            StickmanFlashScene.Instance.BulletOutOfBoundCheck(this);
        }
    }
}
