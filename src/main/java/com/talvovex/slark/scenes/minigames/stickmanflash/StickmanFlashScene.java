/*
 * Runs a side-scrolling stick-figure fighting minigame as a scene: it builds the camera,
 * background layers, HUD and player in create, then each frame advances spawning, death handling
 * and unit updates in update and draws everything in render. Taps and drags arrive through the
 * InputProcessor callbacks: a tap either walks the character or dashes it to the farthest enemy
 * under the touch, and a drag triggers a slide. Pooled units call back into the public methods for
 * hit tests, score, popups, deaths and returning themselves to the pool. Wave state in
 * currentPhase, phaseProgress and the alive counters decides when bosses appear and how stats
 * scale. On death the camera zooms in, the best score and shards are saved to the profile, and a
 * result scene is pushed.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.scenes.LoadingScene;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.scenes.basic.ConfirmScene;
import com.talvovex.slark.scenes.minigames.BackgroundLayer;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightGameData;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightSpine;
import com.talvovex.slark.scenes.minigames.stickmanflash.trail.TrailRenderer;

/**
 * Acts as both the scene and its own input processor. The static Instance field is assigned in
 * create and cleared in dispose, so units can reach the live scene.
 */
public class StickmanFlashScene extends BaseScene implements InputProcessor {

    /**
     * Lowest y a walk target may reach; a tap below it is clamped up to this value.
     */
    public final static float GROUND_HEIGHT = -200f;

    public final static float GRAVITY = -500f;

    public enum GameStatus {
        PREPARE, DEAD, PLAYING
    }

    /**
     * Resting zoom, restored after the death zoom animation ends. Values below 1 show less of the
     * world, so the visible width is viewportWidth times 0.75.
     */
    private static final float CAMERA_ZOOM = 0.75f;
    /**
     * Resting camera y, restored together with CAMERA_ZOOM after the death animation.
     */
    private static final float CAMERA_Y_OFFSET = -30F;
    private static final String ASSET_DIR = "minigames_runner/";

    private ResourceHandle resourceHandle;

    /**
     * Set by touchDragged and read in touchUp to tell a slide from a tap. It is cleared again when
     * the drag turns out shorter than 200 units or after a slide.
     */
    private boolean dragged;

    /**
     * Score for the current run, grown by UpdateScore. onPlayerDeath compares it with bestScore.
     */
    public SecureInt score;
    /**
     * Shards collected this run, one per boss killed. onPlayerDeath adds them to totalShards.
     */
    public SecureInt NumberOfShard;
    public OrthographicCamera camera;
    public PlayerCharacter character;
    private BitmapFont titleFont;
    private BitmapFont dmgPopupFont;
    private Container hudContainer; // hud
    /**
     * Counter kept in step with spawnBoss and BossDie rather than taken from bosses.size. While it
     * is above zero, enemy spawning and enemy score depend on the phase flags.
     */
    public int NumberBossAlive;
    /**
     * Counter kept by spawnEnemy and EnemyDie and compared against the phase's maxEnemy cap.
     */
    public int NumberEnemyAlive;
    private Label scoreLabel;
    public Label shardCount;
    public Image shardIcon;
    /**
     * Source of every enemy, boss, bullet and damage popup. Units go back to it through the
     * Put*ToPool methods.
     */
    public ObjectPool Pool;
    /**
     * Multiplier applied to every unit's update delta and to the spawn timer. It is 1 in normal
     * play and 0.2 during the death slow motion.
     */
    public float timeScale = 1f;
    /**
     * Seconds left of the short slow-down started by DelayEffect. While it is not negative, update
     * divides delta by 5.
     */
    public float SlowmodeTime;
    public static StickmanFlashScene Instance;
    public OrthographicCamera uiCamera;
    public GameStatus status;
    public int maxHealth;

    // INTERNAL
    private Rectangle playerBounds = new Rectangle();
    private Rectangle characterBox = new Rectangle();
    private Rectangle enemyBox = new Rectangle();
    private Rectangle attackBox = new Rectangle();
    private Rectangle targetBox = new Rectangle();

    private Viewport viewport;
    private Label.LabelStyle labelStyle;
    private SpriteBatch batch = new SpriteBatch();
    private PolygonSpriteBatch polyBatch;
    private BackgroundLayer[] backgroundLayers;
    private Array<EnemyUnit> enemies;
    private Array<BossUnit> bosses;
    private Array<Bullet> bullets;
    private Array<DmgPopup> dmgPopups;
    private float spawnTimer = 0;
    private boolean openFromMenu = false;
    private int currentPhase;
    /**
     * Per-phase tuning rows from the dynamic index, indexed by currentPhase. CheckNextWave expects
     * a row whose endPhase is 0 after the last real phase, so that it can step back instead of
     * running past the array.
     */
    private StickFightGameData.StickmanFlashData[] phases;
    /**
     * Seconds since death, advanced by the slowed delta. It drives the zoom animation until 3 and
     * the revive or result decision after 3.5.
     */
    private float deadTimer;
    /**
     * Counts completed waves. It is incremented each time CheckNextWave runs with no boss alive,
     * and compared with the phase's endPhase.
     */
    private int phaseProgress;
    /**
     * Enemies still to be killed before the next boss wave. It is reloaded from
     * enemyCountUntilBoss in CheckNextWave, and spawnEnemies spawns bosses once it reaches zero or
     * below.
     */
    private int enemyCountUntilBoss;
    private SecureInt bestScore;
    private SecureInt totalShards;

    /**
     * Ensures the result scene is pushed only once per death sequence.
     */
    private boolean resultShown;

    // TUTORIAL MODE
    private boolean tutorialMode;
    /**
     * 0 until the hint popup is shown, then 1, then 2 after the first successful hit.
     */
    private int tutorialStep;

    /**
     * Set by onPlayerDeath from the result of character.Die(). When false, update revives the
     * character 3.5 s after death instead of showing results.
     */
    private boolean canRevive;

    private boolean shapeDrawEnabled;
    private float shapeX;
    private float shapeY;
    private float shapeWidth;
    private float shapeHeight;

    private Image shardPopupImage;

    private Vector2 shardTargetPos = new Vector2();

    /**
     * Touch-down point in uiCamera coordinates. touchUp measures drag length and slide direction
     * from it.
     */
    private Vector3 touchDownPos;

    /**
     * Scaled play time. It starts at -0.8, so touches are rejected for the first 0.8 s, and the
     * tutorial hint appears at 1.7.
     */
    private float elapsedTime;
    private boolean paused;
    /**
     * Seconds since the last accepted tap, advanced by raw delta. Taps need at least 0.1, and a
     * slide sets it to -1, blocking input for about 1.1 s.
     */
    private float touchCooldown;

    private BattleManager battleManager;

    private EffectManager effectManager;

    // HEROES
    private SecureInt[] heroCharacters;
    private StickFightHeroSpine.PassiveID[] passiveIds;

    private TrailRenderer trailRenderer;
    /**
     * Limits a slide to one per touch. It is reset in touchDown and set when the slide fires.
     */
    private boolean slideTriggered;

    public StickmanFlashScene(SecureInt[] heroCharacters, StickFightHeroSpine.PassiveID[] passiveIds) {
        this.heroCharacters = heroCharacters;
        this.passiveIds = passiveIds;
    }

    //Level Spawner
    private void spawnEnemies(float delta) {
        //Spawn boss base on number of enemy left before boss spawn
        if (enemyCountUntilBoss <= 0 && bosses.size == 0) {
            for (int i = 0; i < phases[currentPhase].numberOfBoss.get(); i++) {
                spawnBoss(i);
            }
        }

        if (status == GameStatus.DEAD) {
            // Do not spawn enemies when character is dead
            return;
        }

        // While a boss is alive, regular enemies keep spawning only if the phase's hasEnemy flag
        // allows it.
        if (NumberBossAlive > 0) {
            if (!phases[currentPhase].hasEnemy) {
                return;
            }
        }

        // Timer runs in scaled time, so it slows to 0.2x during death slow motion.
        spawnTimer += delta * timeScale;

        // When spawnRate is reached the timer restarts from 0 and up to numberOfEnemy enemies
        // spawn, capped by maxEnemy. Example: maxEnemy 5, 3 alive and numberOfEnemy 4 give only 2
        // new enemies, because the loop breaks once 5 are alive.
        if (spawnTimer >= phases[currentPhase].spawnRate.get()) {
            spawnTimer = 0;
            int numberOfEnemyJustSpawn = phases[currentPhase].numberOfEnemy.get();
            if (NumberEnemyAlive < phases[currentPhase].maxEnemy.get()) {
                for (int i = 0; i < numberOfEnemyJustSpawn; i++) {
                    spawnEnemy();
                    if (NumberEnemyAlive >= phases[currentPhase].maxEnemy.get()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Starts a run at phase 0. CheckNextWave then runs with no boss alive, moving phaseProgress to
     * 1 and loading enemyCountUntilBoss.
     */
    private void resetWave() {

        // Wave information
        currentPhase = 0;
        phaseProgress = 0;
        // Starting one second short of spawnRate makes the first enemies appear after one second
        // of scaled time instead of a full interval.
        spawnTimer = phases[0].spawnRate.get() - 1f;
        // Negative start time gates input. touchDown and touchUp reject touches until this has
        // climbed past 0, which takes 0.8 s at timeScale 1.
        elapsedTime = -800 * 0.001f;
        score = new SecureInt(0);
        // Best score and shard total are loaded from the profile, so onPlayerDeath can compare
        // against them and write them back.
        bestScore = new SecureInt(AppContext.profile.sfScore1.get());
        NumberOfShard = new SecureInt();
        totalShards = new SecureInt(AppContext.profile.sfShard1.get());

        if (bestScore.get() == 0) {
            // If it's the first time to play
            // Go through TUTORIAL MODE!
            tutorialMode = true;
        }
        CheckNextWave();
    }

    private void initEffects() {
        this.effectManager = new EffectManager();
    }

    /**
     * The score label is placed top-right, the shard icon and count bottom-left, and a back button
     * top-left. labelStyle must already exist, so loadFonts has to run first.
     */
    private void buildHud() {

        Table table = new Table();
        table.setFillParent(true);
        table.right().top();
        Table scoreTable = new Table();
        scoreTable.add(scoreLabel = new Label("0", labelStyle)).center();
        table.add(scoreTable);
        table.row();

        Table containerTable = new Table();
        containerTable.setFillParent(true);
        containerTable.left().bottom();
        Table shardTable = new Table();
        shardIcon =  new Image(new Texture(Gdx.files.internal(ASSET_DIR + "stickmanflash/shard.png")));
        shardCount = new Label("0", labelStyle);
        shardTable.add(shardIcon).width(50).height(67).center();
        shardTable.add(shardCount).height(50).center();
        containerTable.add(shardTable).height(96).fill();
        containerTable.row();

        stage.addActor(table);
        stage.addActor(containerTable);
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();
        btnStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal(ASSET_DIR + "stickmanflash/ui/back.png"))));
        btnStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal(ASSET_DIR + "stickmanflash/ui/back_pushed.png"))));
        Actor btn = AppContext.ui.createButtonWith(btnStyle);

        Table top = new Table();
        top.top().left();
        top.setFillParent(true);
        stage.addActor(top);
        top.add(btn).padTop(20).padLeft(20).size(64);

        // The back button goes through the same back() path as the system back key, so it toggles
        // pause and opens the quit dialog.
        btn.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
    }

    /**
     * Both fonts are rasterised from the same TTF at sizes 60 and 30. Each generator is disposed
     * right after generateFont because only the produced BitmapFont is kept.
     */
    private void loadFonts() {
        FreeTypeFontGenerator.FreeTypeFontParameter fontParams;
        fontParams = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // label font
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ASSET_DIR + "super_boom.ttf"));
        fontParams.size = 60;
        fontParams.color = new Color(1, 1, 1, 1);
        fontParams.borderWidth = 5;
        fontParams.borderColor = new Color(0, 0, 0, 1);
        titleFont = generator.generateFont(fontParams);
        generator.dispose();
        labelStyle = new Label.LabelStyle();
        labelStyle.font = titleFont;
        TextureRegion region = labelStyle.font.getRegion();
        Texture tex = region.getTexture();
        // Linear filtering smooths the glyph texture when labels or popups are drawn scaled.
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // popup font
        FreeTypeFontGenerator popupGenerator = new FreeTypeFontGenerator(Gdx.files.internal(ASSET_DIR + "super_boom.ttf"));
        fontParams = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParams.size = 30;
        fontParams.color = new Color(1, 1, 1, 1);
        dmgPopupFont = popupGenerator.generateFont(fontParams);
        popupGenerator.dispose();
        region = dmgPopupFont.getRegion();
        tex = region.getTexture();
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        hudContainer = new Container();
        hudContainer.setTransform(true);

    }

    /**
     * Switches to DEAD, slows units to 0.2x and centres the camera on the character before
     * anything else. update relies on deadTimer being 0 here to start the zoom animation.
     */
    private void onPlayerDeath() {
        // DEAD
        status = GameStatus.DEAD;
        timeScale = 0.2f;
        camera.position.x = character.position.x;
        deadTimer = 0;
        // When Die() returns false, the method returns before saving score or shards. update will
        // then revive the character after 3.5 s.
        if (!character.Die()) {
            canRevive = false;
            return;
        }

        canRevive = true;

        // Best score is replaced only when strictly exceeded. The profile copy is kept in step
        // with it.
        if (bestScore.get() < score.get()) {
            bestScore.set(score.get());
            AppContext.profile.sfScore1.set(bestScore.get());
        }

        // Shards from this run are added to the running total and written to the profile.
        // NumberOfShard itself is not cleared here.
        totalShards.increase(NumberOfShard.get());
        AppContext.profile.sfShard1.set(totalShards.get());

        recordPlayStats();

    }

    /**
     * Increments the play counter, then fires reporting hooks on every play, on the very first
     * minigame ever (guarded by a profile flag), and on exactly the 1st and 10th stick-fight play.
     */
    private void recordPlayStats() {
        AppContext.profile.stickfightPlayTimes++;
        AppContext.runSpecific.playminigame();

        Profile profile = AppContext.profile;

        if (!profile.log_playminigame_once) {
            profile.log_playminigame_once = true;
            AppContext.runSpecific.playminigame_once();
        }
        if (AppContext.profile.stickfightPlayTimes == 1) {
            AppContext.runSpecific.playminigame_stickfight();
        }
        if (AppContext.profile.stickfightPlayTimes == 10) {
            AppContext.runSpecific.playminigame_stickfight_10times();
        }
    }

    private void loadPhases() {
        phases = AppContext.dynamicIndex.stickFightDynamicIndex.stickFightGameData.listPhase;
    }

    private void restart() {
        resetWave();
    }

    /**
     * Places a boss just off screen on a random side. randOffset is drawn from 0..300: odd values
     * put it left of the left border, even values right of the right border. The range has 150 odd
     * and 151 even values, so the right side is very slightly favoured.
     */
    private void spawnBoss(int bossNumber) {
        NumberBossAlive++;
        // Spawning starts 100 units outside the visible edge, plus the random offset. Example:
        // camera x 0, viewport width 800 and zoom 0.75 give a left border of -300, so an odd
        // offset of 51 places the boss at -451.
        float leftBorder = GetLeftBorder() - 100f;
        float rightBorder = GetRightBorder() + 100f;
        int randOffset = MathUtils.random(0, 300);

        BossUnit spawnedBoss = Pool.GetBoss(camera, bossNumber);

        if (randOffset % 2 == 1) {
            spawnedBoss.SetPosition(leftBorder - randOffset, GROUND_HEIGHT);

        } else {
            spawnedBoss.SetPosition(rightBorder + randOffset, GROUND_HEIGHT);

        }

        // Pick a random boss from the current phase's boss list
        // The boss type actually used comes from a random index into the current phase's
        // bossList: a random 0..1000 modulo the list length.
        spawnedBoss.BossNumber = MathUtils.random(0, 1000) % phases[currentPhase].bossList.length;
        spawnedBoss.SetNewUnit(phases[currentPhase].bossList[spawnedBoss.BossNumber].id);

        bosses.add(spawnedBoss);

    }

    /**
     * Same side rule as spawnBoss with an offset of 0..200 (100 odd, 101 even), and enemies always
     * start on the ground (GROUND_HEIGHT).
     */
    private void spawnEnemy() {
        NumberEnemyAlive++;
        float leftBorder = GetLeftBorder() - 100f;
        float rightBorder = GetRightBorder() + 100f;
        int randOffset = MathUtils.random(0, 200);

        EnemyUnit spawnedEnemy = Pool.GetEnemy();

        if (randOffset % 2 == 1) {
            spawnedEnemy.SetPosition(leftBorder - randOffset, GROUND_HEIGHT);

        } else {
            spawnedEnemy.SetPosition(rightBorder + randOffset, GROUND_HEIGHT);

        }

        enemies.add(spawnedEnemy);

        // Should enemy jump?
        int rand = MathUtils.random(0, 100);
        // In the first waves (phaseProgress below 2) the value tested is 0, so no enemy jumps.
        // After that, an odd rand from 0..100 makes it jump, 50 of 101 outcomes.
        boolean shouldJump = (phaseProgress < 2 ? 0 : rand) % 2 == 1;
        if (shouldJump) {
            spawnedEnemy.jump();
        }

    }

    public void AddHealthBar(HealthBar healthBar) {
    }

    public void AddNewHealthBar(HealthBar healthBar) {
        stage.addActor(healthBar);
    }

    /**
     * Health bars are stage actors, so they are drawn with the HUD during stage.draw in render.
     */
    public void AddPlayerHealthBar(HealthBar healthBar) {
        this.stage.addActor(healthBar);
    }

    /**
     * Boss melee test. It is skipped while dead or invulnerable. The hit box has the boss's spine
     * size and extends to the left when the skeleton is flipped, otherwise to the right.
     */
    public void BossAttack(BossUnit boss) {
        if (status == GameStatus.DEAD) {
            return;
        }

        if (character.IsInvulnerable()) {
            return;
        }

        // Check if boss can attack character
        attackBox.setSize(boss.GetSpineWidth(), boss.GetSpineHeight());
        // Flip hitbox
        if (boss.skeleton.getFlipX()) {
            attackBox.setPosition(boss.position.x - attackBox.width, boss.position.y);
        } else {
            attackBox.setPosition(boss.position.x, boss.position.y);
        }

        characterBox.setPosition(character.position.x - 30f, character.position.y);

        // GetHit is called only when the boxes overlap, thanks to short-circuit evaluation. A true
        // result from it is treated as a lethal hit and starts the death sequence.
        if (attackBox.overlaps(characterBox) && character.GetHit(boss, boss)) {
            onPlayerDeath();
        }
    }

    /**
     * Scales raw boss damage by the current phase. Example: damage 20 with bossAttackScale 2 gives
     * 40.
     */
    public float BossAttackTotal(float bossDamage) {
        return bossDamage * phases[currentPhase].bossAttackScale.get();
    }

    /**
     * Each boss kill is worth one shard. When the last boss of a wave dies, CheckNextWave advances
     * the wave.
     */
    public void BossDie() {
        NumberOfShard.increase(1);

        NumberBossAlive--;
        CheckNextWave();
    }

    public float BossHPTotal(float hp) {
        return hp * phases[currentPhase].bossHpScale.get();
    }

    /**
     * Spinning-attack variant with fixed square boxes placed around the boss centre: 160 wide for
     * ancientSoul, otherwise 120. Each is offset 20 below the boss y and shifted according to
     * facing.
     */
    public void BossRotateAttack(BossUnit boss, boolean ancientSoul) {

        if (status == GameStatus.DEAD) {
            return;
        }

        if (character.IsInvulnerable()) {
            return;
        }

        //Check if boss can attack character
        if (ancientSoul) {
            attackBox.setSize(160, 160);
            // Flip hitbox
            if (boss.skeleton.getFlipX()) {
                attackBox.setPosition(boss.position.x - 145f, boss.position.y - 20f);
            } else {
                attackBox.setPosition(boss.position.x - 15f, boss.position.y - 20f);
            }
        } else {
            attackBox.setSize(120, 120);
            // Flip hitbox
            if (boss.skeleton.getFlipX()) {
                attackBox.setPosition(boss.position.x - 65f, boss.position.y - 20f);
            } else {
                attackBox.setPosition(boss.position.x - 55f, boss.position.y - 20f);
            }
        }

        characterBox.setPosition(character.position.x - 30f, character.position.y);

        if (attackBox.overlaps(characterBox) && character.GetHit(boss, boss)) {
            onPlayerDeath();
        }

    }

    public float BossScoreMult() {
        return phases[currentPhase].bossScoreScale.get();
    }

    /**
     * Bullet hit test with a 60x60 box starting 25 below the bullet's y. The box sits at the
     * bullet's x when flipped and 30 units behind it otherwise.
     */
    public void BulletAttackCharacter(Bullet bullet) {

        if (status == GameStatus.DEAD) {
            return;
        }

        if (character.IsInvulnerable()) {
            return;
        }

        //Check if bullet can hit character
        // Flip hitbox
        if (bullet.skeleton.getFlipX()) {
            attackBox.setPosition(bullet.position.x, bullet.position.y - 25f);
        } else {
            attackBox.setPosition(bullet.position.x - 30f, bullet.position.y - 25f);
        }
        attackBox.setSize(60, 60);

        characterBox.setPosition(character.position.x - 30f, character.position.y);

        if (attackBox.overlaps(characterBox) && character.GetHit(bullet, bullet)) {
            onPlayerDeath();
        }
    }

    /**
     * A bullet moving right (not flipped) is pooled once it is 500 units past the right border; a
     * flipped one once it is 500 units past the left border. Bullets moving back across the screen
     * are kept.
     */
    public void BulletOutOfBoundCheck(Bullet bullet) {
        if (!bullet.skeleton.getFlipX()) {
            if (bullet.position.x > GetRightBorder() + 500f) {
                PutBulletToPool(bullet);
            }
        } else {
            if (bullet.position.x < GetLeftBorder() - 500f) {
                PutBulletToPool(bullet);
            }
        }
    }

    /**
     * Runs only when no boss is alive. Each call counts one wave, and when phaseProgress passes
     * the phase's endPhase the next phase row is taken. A row with endPhase 0 marks the end, so
     * the index steps back and the last real phase repeats. Example: endPhase 3 means the fourth
     * call moves to the next phase.
     */
    public void CheckNextWave() {
        if (NumberBossAlive == 0) {
            if (++phaseProgress > phases[currentPhase].gamePhase.endPhase.get()) {
                currentPhase++;
                if (phases[currentPhase].gamePhase.endPhase.get() == 0) {
                    currentPhase--; // currentPhase is the max phase
                }
            }
            enemyCountUntilBoss = phases[currentPhase].enemyNumToSpawnBoss.get();
        }

    }

    /**
     * Starts a 0.1 s slow-down in update, during which every delta is divided by 5.
     */
    public void DelayEffect() {
        SlowmodeTime = 0.1f;
    }

    public void DisableDrawShape() {
        shapeDrawEnabled = false;
    }

    /**
     * Negative or zero damage shows "Immune". Otherwise the damage is truncated toward zero, so
     * 12.9 shows as "-12". dmgType 0 is golden, 1 red and anything else white.
     */
    public void DmgPopup(float x, float y, float dmg, int dmgType) {
        DmgPopup dmgPopup = Pool.GetDmgPopup();
        if (dmg > 0) {
            dmgPopup.SetText("-" + (int) dmg);
        } else {
            dmgPopup.SetText("Immune");
        }

        dmgPopup.SetPosition(x, y);
        dmgPopups.add(dmgPopup);

        if (dmgType == 0) {
            dmgPopup.SetGoldenColor();
        } else if (dmgType == 1) {
            dmgPopup.SetRedColor();
        } else {
            dmgPopup.SetWhiteColor();
        }
    }

    public void DrawShape(float x, float y, float width, float height) {
        shapeDrawEnabled = true;

        shapeX = x;
        shapeY = y;
        shapeWidth = width;
        shapeHeight = height;

    }

    /**
     * Regular enemy melee test. It uses the fixed 60x80 enemyBox set in create, extended toward
     * the direction the enemy faces.
     */
    public void EnemyAttack(EnemyUnit enemy) {

        if (status == GameStatus.DEAD) {
            return;
        }

        if (character.IsInvulnerable()) {
            return;
        }

        //Check if enemy can attack character
        // Flip hitbox
        if (enemy.skeleton.getFlipX()) {
            enemyBox.setPosition(enemy.position.x - enemyBox.width, enemy.position.y);
        } else {
            enemyBox.setPosition(enemy.position.x, enemy.position.y);
        }

        characterBox.setPosition(character.position.x - 30f, character.position.y);

        if (enemyBox.overlaps(characterBox) && character.GetHit(enemy, enemy)) {
            onPlayerDeath();
        }

    }

    public float EnemyAttackTotal(float dmg) {
        return dmg * phases[currentPhase].enemyAttackScale.get();
    }

    /**
     * Every enemy death counts toward the next boss wave. Unless a boss is alive in a phase
     * without enemies, a replacement spawns at once and the timer restarts. This replacement does
     * not check the maxEnemy cap.
     */
    public void EnemyDie() {
        enemyCountUntilBoss--;
        NumberEnemyAlive--;
        // No replacement spawn while a boss is alive in a phase without enemies
        if (NumberBossAlive > 0 && !phases[currentPhase].hasEnemy) {
            return;
        }

        spawnEnemy();
        spawnTimer = 0f;

    }

    /**
     * Enemy kills score nothing while a boss is alive.
     */
    public float EnemyScoreMult() {
        if (NumberBossAlive > 0) {
            return 0;
        }
        return phases[currentPhase].enemyScoreScale.get();
    }

    public Vector2 GetCharacterPosition() {
        return character.position;
    }

    public float GetCurrentBossDelay() {
        return phases[currentPhase].bossDelay.get();
    }

    public SecureInt[] GetCurrentBossSkill(int i) {
        return phases[currentPhase].bossList[i].skills;
    }

    public int GetCurrentPhase() {
        return currentPhase;
    }

    /**
     * Half the visible width is viewportWidth times zoom over 2. Example: width 800 at zoom 0.75
     * puts the borders 300 units either side of the camera centre.
     */
    public float GetLeftBorder() {
        return camera.position.x - ((camera.viewportWidth * camera.zoom) / 2f);
    }

    public float GetRightBorder() {
        return camera.position.x + ((camera.viewportWidth * camera.zoom) / 2f);
    }

    public float GetTopBorder() {
        return camera.position.y + ((camera.viewportHeight * camera.zoom) / 2f);
    }

    /**
     * Removal uses identity comparison, then the object goes back to the pool so it stops being
     * updated and drawn.
     */
    public void PutBossToPool(BossUnit deadBoss) {
        bosses.removeValue(deadBoss, true);
        Pool.PoolBoss(deadBoss);
    }

    public void PutBulletToPool(Bullet bullet) {
        bullets.removeValue(bullet, true);
        Pool.PoolBullet(bullet);
    }

    public void PutDmgPopupToPool(DmgPopup popup) {
        dmgPopups.removeValue(popup, true);
        Pool.PoolDmgPopup(popup);
    }

    public void PutEnemyToPool(EnemyUnit deadEnemy) {
        enemies.removeValue(deadEnemy, true);
        Pool.PoolEnemy(deadEnemy);
    }

    public void RemoveNewHealthBar(HealthBar healthBar) {
        stage.getRoot().removeActor(healthBar);
    }

    public void RemoveThisHealthBar(HealthBar healthBar) {
    }

    /**
     * Clears every unit's isTriggeredHitBox flag so they can all be hit again. Called at the start
     * of a slide.
     */
    public void ResetEnemyHitBoxTrigger() {
        for (BossUnit boss : bosses) {
            boss.isTriggeredHitBox = false;
        }

        for (EnemyUnit enemy : enemies) {
            enemy.isTriggeredHitBox = false;
        }
    }

    /**
     * Bullets fly left when the shooting boss is flipped, otherwise right. The boss is passed as
     * the bullet's target.
     */
    public void SpawnBullet(boolean bossIsFlipped, float shotPosX, float shotPosY, float bulletDamage, BossUnit target) {
        Bullet arrow = Pool.GetBullet();
        arrow.SetDamage(bulletDamage);
        if (bossIsFlipped) {
            arrow.SetDirection(-1, 0);
        } else {
            arrow.SetDirection(1, 0);
        }
        arrow.SetStartPosition(shotPosX, shotPosY);
        arrow.SetTarget(target);
        bullets.add(arrow);
    }

    /**
     * Colour code 2 is green; any other value is white.
     */
    public void TextPopup(float x, float y, String text, int colorCode) {
        DmgPopup dmgPopup = Pool.GetDmgPopup();
        dmgPopup.SetText(text);

        dmgPopup.SetPosition(x, y);
        dmgPopups.add(dmgPopup);

        if (colorCode == 2) {
            dmgPopup.SetGreenColor();
        } else {
            dmgPopup.SetWhiteColor();
        }
    }

    /**
     * The float score is truncated before adding, so 7.8 adds 7.
     */
    public void UpdateScore(float addScore) {
        score.increase((int) addScore);
        scoreLabel.setText("" + score.get());
    }

    /**
     * Every call flips paused. While dead it returns false without a dialog. Otherwise it opens a
     * quit confirmation: yes leaves the scene, no clears the pause flag.
     */
    @Override
    public boolean back() {
        super.back();
        paused = !paused;
        if (status == GameStatus.DEAD) {
            return false;
        }  
        
        AppContext.sceneManager.pushSceneReturnResult(new ConfirmScene("PAUSED", "Do you want to quit?"),
                new JSceneResultHandler<Boolean>() {

                    @Override
                    public void handleSceneResult(Object source, Boolean result) {
                        if (result) {
                            backDirectly();
                        } else {
                            paused = false;
                        }
                    }
        });
        return true;
    }

    /**
     * Returns to the minigame menu, passing on the openFromMenu flag when this scene was opened
     * that way.
     */
    public void backDirectly() {
        if (!openFromMenu) {
            AppContext.sceneManager.gotoScene(new MenuScene());
        } else {
            AppContext.sceneManager.gotoScene(new MenuScene().setOpenFromMenu());
        }
    }

    /**
     * Order matters: loadFonts must precede buildHud (labels need labelStyle), and loadPhases must
     * precede resetWave (which reads phases[0]). Pool is created before any spawning can happen.
     */
    @Override
    public void create() {
        super.create();
        battleManager = new BattleManager(heroCharacters, passiveIds, resourceHandle);

        maxHealth = 100;
        Instance = this;
        camera = new OrthographicCamera();
        uiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        polyBatch = new PolygonSpriteBatch();
        touchDownPos = new Vector3(0, 0, 0);

        enemies = new Array<EnemyUnit>();
        bosses = new Array<BossUnit>();
        bullets = new Array<Bullet>();
        dmgPopups = new Array<DmgPopup>();

        viewport = new ExtendViewport(CommonConfig.WIDTH, CommonConfig.HEIGHT);
        // The working camera is the viewport's own camera, so viewport.apply and camera moves act
        // on the same object.
        camera = (OrthographicCamera) viewport.getCamera();
        camera.zoom = CAMERA_ZOOM;
        camera.position.y = CAMERA_Y_OFFSET;
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Layers are drawn in index order, so 4.png is the farthest back and 1.png the nearest.
        // Each layer follows the game camera.
        backgroundLayers = new BackgroundLayer[4];
        backgroundLayers[0] = new BackgroundLayer(new Texture(Gdx.files.internal(ASSET_DIR + "stickmanflash/4.png")), 0.05f, true, false);
        backgroundLayers[0].setResized(1.2f, 1.2f);
        backgroundLayers[0].setOffSet(0, -20f);
        backgroundLayers[1] = new BackgroundLayer(new Texture(Gdx.files.internal(ASSET_DIR + "stickmanflash/3.png")), 0.2f, true, false);
        backgroundLayers[1].setResized(1.2f, 1.2f);
        backgroundLayers[1].setOffSet(0, -20f);
        backgroundLayers[2] = new BackgroundLayer(new Texture(Gdx.files.internal(ASSET_DIR + "stickmanflash/2.png")), 0.4f, true, false);
        backgroundLayers[2].setResized(1.2f, 1.2f);
        backgroundLayers[2].setOffSet(0, -20f);
        backgroundLayers[3] = new BackgroundLayer(new Texture(Gdx.files.internal(ASSET_DIR + "stickmanflash/1.png")), 1f, true, false);
        backgroundLayers[3].setResized(1.2f, 1.2f);
        backgroundLayers[3].setOffSet(0, -30f);

        for (BackgroundLayer layer : backgroundLayers) {
            layer.setCamera(camera);
        }

        // Added last to the input multiplexer; dispose removes it again.
        AppContext.inputMultiplexer.addLast(this);

        character = new PlayerCharacter();
        camera.position.x = character.GetPositionX();
        // playerBounds takes the character's spine size, which touchUp and doAttack reuse as the
        // reach area. characterBox is a 60x80 box centred 30 units left of the character's x.
        playerBounds.set(character.position.x, character.position.y, character.GetSpineWidth(), character.GetSpineHeight());
        characterBox.set(character.position.x - 30f, character.position.y, 60f, 80f);
        enemyBox.set(character.position.x, character.position.y, 60f, 80f);
        targetBox.set(0, character.position.y, 60f, 90f);

        timeScale = 1f;

        trailRenderer = new TrailRenderer(100);

        Pool = new ObjectPool();

        loadFonts();

        buildHud();

        loadPhases();

        initEffects();
        resetWave();
    }

    /**
     * Starts an automatic attack when something is in reach. The character's reach box is built in
     * its facing direction and recorded with DrawShape, and the first live enemy overlapping it
     * triggers SetAttack, ending the scan.
     */
    public void detectAttack() {
        // Check if enemy can attacked by character!
        if (character.skeleton.getFlipX()) {
            attackBox.setSize(character.GetSpineWidth(), character.GetSpineHeight());
            attackBox.setPosition(character.position.x - attackBox.width, character.position.y);
        } else {
            attackBox.setSize(character.GetSpineWidth(), character.GetSpineHeight());
            attackBox.setPosition(character.position.x, character.position.y);
        }

        DrawShape(attackBox.x, attackBox.y, attackBox.width, attackBox.height);

        for (EnemyUnit enemy : enemies) {
            if (enemy.isDead()) {
                continue;
            }

            targetBox.setPosition(enemy.position.x - 30f, enemy.position.y);

            if (attackBox.overlaps(targetBox)) {
                character.attackCount = 0;
                character.SetAttack();
                return;
            }
        }

        for (BossUnit boss : bosses) {
            if (boss.isDead()) {
                continue;
            }

            if (boss.isTriggeredHitBox) {
                continue;
            }

            // For bosses, attackBox is reused as a 60x120 box centred on the boss and tested
            // against playerBounds instead of the reach box. Bosses already marked
            // isTriggeredHitBox are skipped.
            attackBox.setPosition(boss.position.x - 30f, boss.position.y);
            attackBox.setSize(60, 120);

            if (playerBounds.overlaps(attackBox)) {
                character.attackCount = 0;
                character.SetAttack();
                return;
            }
        }
    }

    /**
     * Same facing-aware test as EnemyAttack but with no status or invulnerability checks. It only
     * reports the overlap.
     */
    public boolean detectCharacter(EnemyUnit enemy) {
        // Check if enemy can attack character

        // Flip hitbox
        if (enemy.skeleton.getFlipX()) {
            enemyBox.setPosition(enemy.position.x - enemyBox.width, enemy.position.y);
        } else {
            enemyBox.setPosition(enemy.position.x, enemy.position.y);
        }

        characterBox.setPosition(character.position.x - 30f, character.position.y);

        return enemyBox.overlaps(characterBox);
    }

    /**
     * Removing the processor from the multiplexer stops further input callbacks. Instance is
     * cleared so units no longer reach this scene.
     */
    @Override
    public void dispose() {
        super.dispose();
        resourceHandle.dispose();
        character.dispose();
        batch.dispose();
        polyBatch.dispose();
        titleFont.dispose();
        dmgPopupFont.dispose();

        for (BackgroundLayer layer : backgroundLayers) {
            layer.dispose();
        }

        AppContext.inputMultiplexer.remove(this);

        Instance = null;
        Pool.dispose();

        for (EnemyUnit unit : enemies) {
            unit.dispose();
        }

        for (BossUnit unit : bosses) {
            unit.dispose();
        }

        for (Bullet bullet : bullets) {
            bullet.dispose();
        }

        for (DmgPopup dmg : dmgPopups) {
            dmg.dispose();
        }

        trailRenderer.dispose();

        battleManager.dispose();
        effectManager.dispose();
    }

    /**
     * Applies one swing to everything in reach. Unlike detectAttack it does not stop at the first
     * match: every live enemy and every untriggered live boss overlapping playerBounds takes the
     * damage, and each hit starts a camera shake.
     */
    public void doAttack(float dmg) {

        //Flip playerbox as character
        if (character.skeleton.getFlipX()) {
            playerBounds.setPosition(character.position.x - playerBounds.width, character.position.y);
        } else {
            playerBounds.setPosition(character.position.x, character.position.y);
        }

        for (EnemyUnit enemy : enemies) {
            if (enemy.isDead()) {
                continue;
            }

            targetBox.setPosition(enemy.position.x - 30f, enemy.position.y);

            if (playerBounds.overlaps(targetBox)) {
                enemy.GetHit(character, dmg);
                CameraShake.rumble(12, .3f);
            }
        }

        for (BossUnit boss : bosses) {
            if (boss.isDead()) {
                continue;
            }

            if (boss.isTriggeredHitBox) {
                continue;
            }

            attackBox.setPosition(boss.position.x - 30f, boss.position.y);
            attackBox.setSize(60, 120);

            if (playerBounds.overlaps(attackBox)) {
                boss.GetHit(character, dmg);
                CameraShake.rumble(12, .3f);
            }
        }

    }

    @Override
    public void focus() {
        super.focus();
    }

    public BitmapFont getDmgPopupFont() {
        return dmgPopupFont;
    }

    /**
     * bossType "melee" always gives true and "ranger" always false. Any other type decides at
     * random: an even value from 0..100 (51 of 101) means melee.
     */
    public boolean isBossMelee(int order) {
        if (phases[currentPhase].bossList[order].bossType.equals("melee")) {
            return true;
        }
        if (phases[currentPhase].bossList[order].bossType.equals("ranger")) {
            return false;
        }
        // BOSS : melee or range
        return MathUtils.random(0, 100) % 2 == 0;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Draw order back to front: background layers, trail, bosses, enemies, bullets, character, the
     * stage with the HUD and health bars, and finally damage popups above the HUD.
     */
    @Override
    public void render() {
        super.render();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        viewport.apply();
        camera.update();
        polyBatch.getProjectionMatrix().set(viewport.getCamera().combined);

        // Zoom is set to 10 only while the background layers are rendered and restored before
        // units are drawn, so units and popups see the normal zoom.
        float oldCameraZoom = camera.zoom;
        camera.zoom = 10.0f;

        // Render all backgrounds
        batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        for (int i = 0; i < backgroundLayers.length; i++) {
            backgroundLayers[i].renderwithoutY(batch);
        }

        camera.zoom = oldCameraZoom;
        batch.end();

        // draw stuff at front
        trailRenderer.render(camera, polyBatch);

        for (BossUnit boss : bosses) {
            boss.draw(camera, polyBatch);
        }

        for (EnemyUnit enemy : enemies) {
            enemy.draw(camera, polyBatch);
        }

        for (Bullet bullet : bullets) {
            bullet.draw(camera, polyBatch);
        }

        character.draw(camera, polyBatch);

        stage.draw();

        for (DmgPopup dmg : dmgPopups) {
            dmg.draw(camera, polyBatch);
        }

    }

    /**
     * On the checking call, queues the in-game spine skeleton of every listed asset into one
     * group. Every call then advances loading and returns the load ratio from 0 to 1.
     */
    @Override
    public float requireAdditional(boolean check) {
        if (check) {
            ResourceGroup group = new ResourceGroup();

            for (StickFightSpine.AssetData enemySkeleton : AppContext.dynamicIndex.stickFightDynamicIndex.stickFightSpine.listData) {
                group.add(enemySkeleton.SpineSkeletonInGame);
            }

            resourceHandle = AppContext.dynamicManager.add(group);
        }

        resourceHandle.update();
        return resourceHandle.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new com.talvovex.slark.scenes.LoadingScene();
    }

    /**
     * The base resource request is an empty group; the real assets come from requireAdditional.
     */
    @Override
    public ResourceHandle requireResources() {
        ResourceGroup group = new ResourceGroup();
        return AppContext.resourceManager.add(group);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        viewport.update(width, height);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public StickmanFlashScene setOpenFromMenu() {
        openFromMenu = true;
        return this;
    }

    /**
     * Turns the world point into screen pixels with camera.project, then scales it to stage units.
     * Example: a stage 800 wide on a 1600-pixel screen halves x. The shard image then moves to
     * shardTargetPos over 1.5 s, updates the shard count text and hides.
     */
    public void showShardPopup(float collidePosX, float collidePosY) {
        if (shardPopupImage == null) {
            shardPopupImage = new Image(new Texture(Gdx.files.internal(ASSET_DIR + "stickmanflash/shard.png")));
        }
        shardPopupImage.setScale(0.3f);

        Vector3 v = new Vector3(collidePosX, collidePosY, 0);

        // translate to point in camera's view
        camera.project(v);

        shardPopupImage.setPosition(v.x * (stage.getWidth() / Gdx.graphics.getWidth()), v.y * (stage.getHeight() / Gdx.graphics.getHeight()));

        RunnableAction runAction = Actions.run(new Runnable() {

            @Override
            public void run() {
                shardCount.setText("" + NumberOfShard.get());
            }
        });

        VisibleAction showImg = Actions.show();
        ParallelAction parallelAction = Actions.parallel(Actions.moveTo(shardTargetPos.x, shardTargetPos.y, 1.5f));
        SequenceAction seq = Actions.sequence(showImg, parallelAction, runAction, Actions.hide());

        // Pending actions are cleared so a new shard restarts the fly animation instead of
        // queueing behind the previous one.
        if (shardPopupImage.getActions().size > 0) {
            shardPopupImage.getActions().clear();
        }

        shardPopupImage.addAction(seq);

        stage.addActor(shardPopupImage);
    }

    /**
     * Records where an accepted press began; the action happens on release. Returning false leaves
     * the event to other processors too.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (status == GameStatus.DEAD) {
            return false;
        }
        if (elapsedTime <= 0) {
            return false;
        }
        
        if (tutorialMode && tutorialStep == 0) {
            return false;
        }
        
        if(paused) {
            return false;
        }

        if (button != Input.Buttons.LEFT) {
            return false;
        }

        // Cooldown below 0.1 s rejects the press. After a slide it starts at -1, so presses are
        // ignored for about 1.1 s.
        if (touchCooldown < 0.1f) {
            // To avoid continuous touch cases
            return false;
        }

        if (button != Input.Buttons.LEFT) {
            return false;
        }

        // The point is stored in uiCamera coordinates, the same space touchUp uses for drag length
        // and slide direction.
        this.touchDownPos = new Vector3(screenX, screenY, 0);
        uiCamera.unproject(touchDownPos);
        slideTriggered = false;
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (status == GameStatus.DEAD) {
            return false;
        }

        // Any drag movement marks the touch as a possible slide. touchUp decides whether it was
        // long enough.
        dragged = true;
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (status == GameStatus.DEAD) {
            return false;
        }

        if (elapsedTime <= 0) {
            return false;
        }

        if (tutorialMode && tutorialStep == 0) {
            return false;
        }
        
        if(paused) {
            return false;
        }

        if (button != Input.Buttons.LEFT) {
            return false;
        }

        if (touchCooldown < 0.1f) {
            // To avoid continuous touch cases
            return false;
        }

        // Drags shorter than 200 uiCamera units are demoted to taps. Example: moving 150 units and
        // releasing counts as a tap.
        if (button == Input.Buttons.LEFT && dragged) {
            Vector3 touchCheck = new Vector3(screenX, screenY, 0);
            uiCamera.unproject(touchCheck);
            if (touchCheck.dst(touchDownPos) < 200) {
                dragged = false;
            }
        }

        // A tap resets the cooldown and probes the world point with playerBounds at the touch
        // position.
        if (button == Input.Buttons.LEFT && !dragged) {
            // FORWARD
            touchCooldown = 0; // reset cooldown
            Vector3 newPos = new Vector3(screenX, screenY, 0);
            character.unitVelocity.set(0, 0);
            camera.unproject(newPos);
            playerBounds.setPosition(newPos.x, newPos.y);
            SpineUnit targetEnemy = null;
            float targetDistance = 0;
            // Among live enemies overlapping the probe, the one farthest in x from the touch point
            // is chosen. The comparison is strict against a start of 0, so a unit exactly at the
            // touch x never becomes the target.
            for (EnemyUnit enemy : enemies) {
                if (enemy.isDead()) {
                    continue;
                }

                if (enemy.skeleton.getFlipX()) { // Adjust hitbox
                    targetBox.setPosition(enemy.position.x - 30f, enemy.position.y);

                } else {
                    targetBox.setPosition(enemy.position.x - 10f, enemy.position.y);
                }

                if (playerBounds.overlaps(targetBox)) {
                    if (Math.abs(newPos.x - enemy.position.x) > targetDistance) {
                        targetDistance = Math.abs(newPos.x - enemy.position.x);
                        targetEnemy = enemy;
                    }
                }

            }

            // Bosses compete on the same targetDistance, so a boss replaces an enemy target only
            // when it is farther in x from the touch point. The boss box is 120x120, shifted 70 or
            // 40 units left depending on facing.
            for (BossUnit boss : bosses) {
                if (boss.isDead()) {
                    continue;
                }

                if (boss.skeleton.getFlipX()) { // Adjust hitbox
                    attackBox.setPosition(boss.position.x - 70f, boss.position.y);
                    attackBox.setSize(120, 120);

                } else {
                    attackBox.setPosition(boss.position.x - 40f, boss.position.y);
                    attackBox.setSize(120, 120);
                }

                if (playerBounds.overlaps(attackBox)) {
                    if (Math.abs(newPos.x - boss.position.x) > targetDistance) {
                        targetDistance = Math.abs(newPos.x - boss.position.x);
                        targetEnemy = boss;
                    }
                }
            }
            // No unit under the touch means a walk. It is blocked during the tutorial, so the
            // first tap must hit an enemy.
            if (targetEnemy == null) {
                // No moving on empty ground during the tutorial
                if (tutorialMode) {
                  return false;
                }
                // check ground
                newPos.y -= character.GetSpineHeight() / 2.0f;
                if (newPos.y <  GROUND_HEIGHT) {
                    newPos.y =  GROUND_HEIGHT;
                }

                // Walk targets stay at least 100 units inside the visible borders.
                if (newPos.x > GetRightBorder() - 100f) {
                    newPos.x = GetRightBorder() - 100f;
                } else if (newPos.x < GetLeftBorder() + 100f) {
                    newPos.x = GetLeftBorder() + 100f;
                }

                // WALK - Draw trail and move
                trailRenderer.DrawTrail(
                        new Vector2(character.position.x, character.position.y + character.GetSpineHeight() / 4.0f),
                        new Vector2(newPos.x, newPos.y + character.GetSpineHeight() / 4.0f));

                // After moving, detectAttack checks whether the new spot puts a unit in reach and
                // starts an attack if so.
                character.MoveToPosition(newPos.x, newPos.y);
                detectAttack();
                return true;
            }

            // Check if current tutorial steps
            if (tutorialMode) {
               // Go to next tutorial step
               tutorialMode = false;
               tutorialStep = 2;
            }

            // ATTACK - Draw trail and move 
            if (!character.IsAttacking()) {
                character.attackCount = 0;
                float posTempX;
                // The character stops one spine width short on the near side of the target; the
                // factor 6/6 equals 1. The facing flag is true when the stop point is left of or
                // at the target.
                if (character.position.x <= targetEnemy.position.x) {
                    // if enemy on the right
                    posTempX = targetEnemy.position.x - character.GetSpineWidth() * 6.0f / 6.0f;
                } else {
                    posTempX = targetEnemy.position.x + character.GetSpineWidth() * 6.0f / 6.0f;
                }
                trailRenderer.DrawTrail(
                        new Vector2(character.position.x, character.position.y + character.GetSpineHeight() / 4.0f),
                        new Vector2(posTempX, targetEnemy.position.y + character.GetSpineHeight() / 4.0f));
                character.MoveToPosition(posTempX, targetEnemy.position.y, posTempX <= targetEnemy.position.x);
                
                character.SetAttack();
            } 
        } else if (button == Input.Buttons.LEFT && dragged) {
            // DASHING
            if (slideTriggered) {
                return false;
            }
            
            if (tutorialMode) {
               return false;
            }
            
            slideTriggered = true;
            // Negative cooldown blocks input for about 1.1 s, and hit-box flags are cleared so
            // every unit can be struck again by the slide.
            touchCooldown = -1;
            ResetEnemyHitBoxTrigger();
            Vector3 touchUpPos = new Vector3(screenX, screenY, 0);
            uiCamera.unproject(touchUpPos);

            // Attack with dash
            Vector3 dragDir = touchUpPos.sub(touchDownPos).nor();
            // Moving to the current position before sliding stops any walk in progress.
            character.MoveToPosition(character.position.x, character.position.y);
            character.SlideToPosition(dragDir.x, dragDir.y);

            this.dragged = false;
            return true;
        }
        return false;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Cooldown grows with raw delta, before tutorial freezing or slow-down, so input timing is
        // not affected by them.
        touchCooldown += delta;
        
        // Once 1.7 s of play have passed in tutorial mode, the hint popup is shown once and delta
        // is zeroed. elapsedTime, spawning and all units then stand still until the first enemy
        // hit ends tutorial mode.
        if (tutorialMode && elapsedTime >= 1.7f) {
            if (tutorialStep == 0) {
                TextPopup(character.position.x - 70, character.position.y + 150, "Tap Enemy \n" + "to attack", 4);
                tutorialStep = 1;
            }
            // Pause background at tutorial step 0
            delta = 0;
        }
        
        elapsedTime += timeScale * delta;
      
        // The shake offset is applied while rumble time remains. When it runs out, the accumulated
        // offset is undone and the shake state reset.
        if (CameraShake.getRumbleTimeLeft() > 0) {
            CameraShake.tick(delta);
            camera.translate(CameraShake.getPos());
            if (CameraShake.getRumbleTimeLeft() == 0) {
                camera.translate(CameraShake.ResetCameraOffset());
                CameraShake.Reset();
            }
        }

        // Slow-down is measured and applied on the delta left after tutorial freezing.
        // SlowmodeTime starts at 0, so the first frame also runs at one fifth.
        if (SlowmodeTime >= 0) {
            SlowmodeTime -= delta;
            delta /= 5f;
        }

        spawnEnemies(delta);
        // For the first 0.5 s after death, zoom goes from 1 to 0.3 and the camera y from 200 to 30
        // above the character. At deadTimer 0.25 the zoom is 0.65 and the offset 115. Past 3 s,
        // timeScale, zoom and camera y return to their resting values.
        if (deadTimer <= 3f && status == GameStatus.DEAD) {
            deadTimer += delta;
            if (deadTimer <= 0.5f) {
                camera.zoom = 1f - 1.4f * deadTimer;
                camera.position.y = character.position.y + 200f - 340f * deadTimer;
            }
            if (deadTimer > 3f) {
                timeScale = 1f;
                camera.zoom = CAMERA_ZOOM;
                camera.position.y = CAMERA_Y_OFFSET;
            }
        }

        // This block can run in the same frame that first passes 3 s, adding delta a second time.
        // At 3.5 s either the character is revived and play resumes, or the result scene is pushed
        // once.
        if (deadTimer > 3f) {
            deadTimer += delta;

            if (deadTimer > 3.5f && !canRevive) {
                character.Revive();
                status = GameStatus.PLAYING;
                timeScale = 1f;
                camera.position.x = character.position.x;
                deadTimer = 0f;
            } else if (deadTimer > 3.5f && !resultShown) {
                resultShown = true;

                AppContext.sceneManager.pushScene(new GameResultScene(score.get(), NumberOfShard.get()));
            }
        }

        // Units advance in scaled time: slow motion during death, frozen in the tutorial.
        for (BossUnit boss : bosses) {
            boss.update(timeScale * delta);
        }

        for (EnemyUnit enemy : enemies) {
            enemy.update(timeScale * delta);
        }

        for (Bullet bullet : bullets) {
            bullet.update(timeScale * delta);
        }

        character.update(timeScale * delta);

        for (DmgPopup dmg : dmgPopups) {
            dmg.update(timeScale * delta);
        }

        // The camera stops following while dead, keeping the position set by onPlayerDeath.
        if (status == GameStatus.DEAD) {
            return;
        }

        // Translate camera
        if (character.GetPositionX() > camera.position.x + 20) {
            camera.translate(4.5f, 0, 0);
        } else if (character.GetPositionX() < camera.position.x - 20) {
            camera.translate(-4.5f, 0, 0);
        }

    }
}
