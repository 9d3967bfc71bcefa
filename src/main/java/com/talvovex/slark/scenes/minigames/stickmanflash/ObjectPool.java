/*
 * Reuses the Stickman Flash enemies, bosses, bullets and popups of a run: a unit taken from the
 * pool comes back reset (health, dead flag, slide flag, animation).
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Array;

public class ObjectPool {
    private final Array<EnemyUnit> enemies = new Array<EnemyUnit>();
    private final Array<BossUnit> bosses = new Array<BossUnit>();
    private final Array<Bullet> bullets = new Array<Bullet>();
    private final Array<DmgPopup> popups = new Array<DmgPopup>();

    /**
     * The boss gets its skeleton and stats from SetNewUnit; the camera and number are not needed
     * for that.
     */
    public BossUnit GetBoss(OrthographicCamera camera, int bossNumber) {
        return bosses.size > 0 ? bosses.pop() : new BossUnit();
    }

    public EnemyUnit GetEnemy() {
        EnemyUnit enemy = enemies.size > 0 ? enemies.pop() : new EnemyUnit();
        enemy.reset();
        return enemy;
    }

    public Bullet GetBullet() {
        Bullet bullet = bullets.size > 0 ? bullets.pop() : new Bullet();
        bullet.reset();
        return bullet;
    }

    public DmgPopup GetDmgPopup() {
        return popups.size > 0 ? popups.pop() : new DmgPopup();
    }

    public void PoolBoss(BossUnit boss) {
        bosses.add(boss);
    }

    public void PoolEnemy(EnemyUnit enemy) {
        enemies.add(enemy);
    }

    public void PoolBullet(Bullet bullet) {
        bullets.add(bullet);
    }

    public void PoolDmgPopup(DmgPopup popup) {
        popups.add(popup);
    }

    /**
     * Units hold no GL resources of their own, so dropping them is enough.
     */
    public void dispose() {
        enemies.clear();
        bosses.clear();
        bullets.clear();
        popups.clear();
    }
}
