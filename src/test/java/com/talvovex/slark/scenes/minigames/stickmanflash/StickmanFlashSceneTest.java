/*
 * Plays Stickman Flash runs from its menu through the scene manager, headless with a stand-in GL
 * on a 1280x720 screen: taps, swipes and the back key go through the global input list.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.jarvis.scenes.SceneInput;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.DesktopRunSpecific;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.basic.ConfirmScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashScene.GameStatus;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightDynamicIndex;
import com.talvovex.slark.scenes.minigames.tool.spine.SpineLoaders;
import com.talvovex.slark.uinew.TopUi;
import com.talvovex.slark.uinew.UiFactory;
import com.talvovex.slark.uinew.UiFonts;
import com.talvovex.testutil.GdxTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class StickmanFlashSceneTest {
    /**
     * Kept so tearDown can put back the graphics that setUp replaces.
     */
    private Graphics graphics;

    @Before
    public void setUp() {
        GdxTestSupport.init();
        graphics = Gdx.graphics;
        // A fixed 1280x720 size, which tap relies on when it flips y, and a fixed frame time, so
        // every run steps the same.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }

            @Override
            public float getDeltaTime() {
                return 1f / 30f;
            }
        };
        // A fixed seed makes spawn draws repeat from run to run.
        MathUtils.random.setSeed(7);
        AppContext.runSpecific = new DesktopRunSpecific();
        AppContext.profile = new Profile();
        AppContext.dynamicIndex = new DynamicIndex();
        AppContext.dynamicIndex.stickFightDynamicIndex = StickFightDynamicIndex.load();
        AppContext.resourceManager = new ResourceManager(new InternalFileHandleResolver());
        AppContext.dynamicManager = new ResourceManager(new InternalFileHandleResolver());
        SpineLoaders.register(AppContext.dynamicManager);
        UiFonts.init("en");
        AppContext.ui = new UiFactory();
        AppContext.batch = new SpriteBatch();
        AppContext.topUi = new TopUi();
        // Every tap, swipe and key in these tests goes into this list, which play hands to the
        // scene manager.
        AppContext.inputMultiplexer = new SceneInput.ProcessorList();
    }

    @After
    public void tearDown() {
        // The scene manager is created in play, so each test gets a fresh one.
        AppContext.sceneManager.dispose();
        AppContext.topUi.dispose();
        AppContext.batch.dispose();
        Gdx.graphics = graphics;
        // Replaced rather than reseeded, because the first-run test swaps in a subclass whose
        // draws are fixed.
        MathUtils.random = new RandomXS128();
    }

    @Test
    public void playStartsARunOfWavesTapsSlidesKillsAndPhases() {
        // Unlike the first-run test, a score is already stored here, so no tap hint freezes the
        // run.
        AppContext.profile.sfScore1.set(1);
        StickmanFlashScene scene = play(new MenuScene().setOpenFromMenu());
        frames(60);
        assertTrue(scene.NumberEnemyAlive > 0);

        // a tap on empty ground walks there
        PlayerCharacter hero = scene.character;
        tap(scene, hero.position.x + 150, StickmanFlashScene.GROUND_HEIGHT + 60);
        frames(10);
        // The tap was 150 to the right of the hero, so the expected 150 means the hero starts at x
        // 0.
        assertEquals(150, hero.position.x, 1);

        // a tap on an enemy dashes beside it and hits it; the second attack kills it
        EnemyUnit enemy = nearestEnemy(scene);
        tapUnit(scene, enemy);
        frames(12);
        // Within 100 of the enemy's x counts as arriving beside it.
        assertEquals(enemy.position.x, hero.position.x, 100);
        frames(18);
        tapUnit(scene, enemy);
        frames(30);
        assertTrue(scene.score.get() >= 10);

        // a swipe slides the hero along it
        float x = hero.position.x;
        // Screen coordinates: a 300-pixel horizontal drag at the middle height of the screen.
        swipe(640, 600, 940, 600);
        frames(15);
        assertTrue(hero.position.x > x + 300);

        // enough kills bring the boss; its death gives a shard and the next phase
        BossUnit boss = killUntilBoss(scene);
        int score = scene.score.get();
        assertEquals(0, scene.GetCurrentPhase());
        boss.GetHit(hero, 100000);
        assertEquals(1, scene.NumberOfShard.get());
        assertEquals(score + 100, scene.score.get());
        assertEquals(1, scene.GetCurrentPhase());
        frames(60);
        // The shard label only changes once frames run after the hit.
        assertEquals("1", scene.shardCount.getText().toString());
    }

    @Test
    public void deathSlowsDownRevivesOnceThenSavesAndShowsTheResult() {
        AppContext.profile.sfScore1.set(1);
        StickmanFlashScene scene = play(new MenuScene());
        frames(45);
        // The boss dies first, so a shard is on hand when the run is saved.
        killUntilBoss(scene).GetHit(scene.character, 100000);
        int score = scene.score.get();

        // The first death revives: play resumes at full speed and no play is counted yet.
        dieAndWait(scene);
        assertEquals(GameStatus.PLAYING, scene.status);
        assertEquals(1f, scene.timeScale, 0);
        assertEquals(0, AppContext.profile.stickfightPlayTimes);

        // The second death ends the run; the stored score, which was 1, becomes the run's score.
        dieAndWait(scene);
        assertTrue(topScene() instanceof GameResultScene);
        assertEquals(score, AppContext.profile.sfScore1.get());
        assertEquals(1, AppContext.profile.sfShard1.get());
        assertEquals(1, AppContext.profile.stickfightPlayTimes);

        // This menu was opened without setOpenFromMenu, so its back leads home, while the
        // first-run test's menu goes back to the main menu.
        topScene().back();
        frames(3);
        assertTrue(topScene() instanceof MenuScene);
        assertNull(StickmanFlashScene.Instance);
        topScene().back();
        assertTrue(nextScene() instanceof HomeScene);
    }

    @Test
    public void firstRunTeachesTheTapAndBackAsksToQuit() throws Exception {
        // every draw at its top: the foes spawn at the farthest point off screen
        MathUtils.random = new RandomXS128() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        StickmanFlashScene scene = play(new MenuScene().setOpenFromMenu());
        frames(80);
        EnemyUnit enemy = nearestEnemy(scene);
        // the hint has frozen the run with the foe wholly on screen
        assertEquals(1, (int) (Integer) field(scene, "tutorialStep"));
        assertTrue(enemy.position.x - enemy.GetSpineWidth() / 2 >= scene.GetLeftBorder());
        assertTrue(enemy.position.x + enemy.GetSpineWidth() / 2 <= scene.GetRightBorder());
        float enemyX = enemy.position.x;
        float heroX = scene.character.position.x;
        // While frozen, a tap on empty ground moves nobody: both x values stay exact.
        tap(scene, heroX + 150, StickmanFlashScene.GROUND_HEIGHT + 60);
        frames(10);
        assertEquals(enemyX, enemy.position.x, 0);
        assertEquals(heroX, scene.character.position.x, 0);

        // Only a tap on the foe ends the hint and lets the hero dash.
        tapUnit(scene, enemy);
        frames(10);
        assertFalse((Boolean) field(scene, "tutorialMode"));
        assertEquals(enemy.position.x, scene.character.position.x, 100);

        // back pauses and asks; no resumes
        AppContext.inputMultiplexer.keyDown(Input.Keys.ESCAPE);
        frames(2);
        assertTrue(topScene() instanceof ConfirmScene);
        assertTrue((Boolean) field(scene, "paused"));
        // A second back answers no: the dialog closes and the run resumes.
        AppContext.inputMultiplexer.keyDown(Input.Keys.ESCAPE);
        frames(2);
        assertFalse((Boolean) field(scene, "paused"));
        assertTrue(topScene() == scene);

        // yes returns to the Stickman Flash menu
        AppContext.inputMultiplexer.keyDown(Input.Keys.ESCAPE);
        frames(2);
        // The dialog's private answer(true) is called directly, as a yes would.
        Method answer = ConfirmScene.class.getDeclaredMethod("answer", boolean.class);
        answer.setAccessible(true);
        answer.invoke(topScene(), true);
        frames(3);
        assertTrue(topScene() instanceof MenuScene);
        assertNull(StickmanFlashScene.Instance);
        topScene().back();
        assertTrue(nextScene() instanceof MainMenuScene);
    }

    /** Opens the menu, checks that the dynamic manager loads hero skeletons, and plays. */
    private StickmanFlashScene play(MenuScene menu) {
        // The menu is the first scene; the manager reads input through the shared list.
        AppContext.sceneManager = new SceneManager(new SpriteBatch(), 20f, AppContext.inputMultiplexer, menu);
        frames(3);
        // Loads the first hero skeleton through the dynamic manager and frees it again, so a
        // broken loader fails here rather than inside the scene.
        ResourceHandle heroBag = AppContext.dynamicManager.add(
                AppContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[0].SpineSkeleton);
        heroBag.finishLoading();
        assertTrue(heroBag.get(AppContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[0].SpineSkeleton) instanceof SkeletonData);
        heroBag.dispose();

        menu.play();
        // Waits up to 100 frames for loading to put the scene on top.
        for (int i = 0; i < 100 && !(topScene() instanceof StickmanFlashScene); i++) {
            frames(1);
        }
        assertTrue(topScene() instanceof StickmanFlashScene);
        // The static instance is returned; the assertion above has already checked that it is on
        // top.
        return StickmanFlashScene.Instance;
    }

    private BossUnit killUntilBoss(StickmanFlashScene scene) {
        // The live list, so its size follows what each frame adds.
        Array<BossUnit> bosses = field(scene, "bosses");
        for (int i = 0; i < 200 && bosses.size == 0; i++) {
            // Iterates a copy, so any change a hit or a frame makes to the enemy list does not
            // touch this loop.
            for (EnemyUnit enemy : new Array<EnemyUnit>((Array<EnemyUnit>) field(scene, "enemies"))) {
                enemy.GetHit(scene.character, 1000);
            }
            frames(1);
        }
        // If no boss came within 200 frames, first() throws and the test fails here.
        return bosses.first();
    }

    /** Lets the units beat the hero, then waits out the death sequence. */
    private void dieAndWait(StickmanFlashScene scene) {
        // Nobody fights back; the units are left to wear the hero down, for up to 6000 frames.
        for (int i = 0; i < 6000 && scene.status != GameStatus.DEAD; i++) {
            frames(1);
        }
        assertEquals(GameStatus.DEAD, scene.status);
        // Death slows the scene to a fifth of normal speed.
        assertEquals(0.2f, scene.timeScale, 0);
        // 115 frames are waited so the death sequence runs out before the checks.
        frames(115);
    }

    private EnemyUnit nearestEnemy(StickmanFlashScene scene) {
        EnemyUnit nearest = null;
        for (EnemyUnit enemy : (Array<EnemyUnit>) field(scene, "enemies")) {
            // Nearest by x distance alone; on a tie the earlier enemy stays, and an empty list
            // gives null.
            if (nearest == null || Math.abs(enemy.position.x - scene.character.position.x)
                    < Math.abs(nearest.position.x - scene.character.position.x)) {
                nearest = enemy;
            }
        }
        return nearest;
    }

    private void tap(StickmanFlashScene scene, float worldX, float worldY) {
        // World to screen with the scene's own camera; project returns y counted up from the
        // bottom.
        Vector3 screen = scene.camera.project(new Vector3(worldX, worldY, 0));
        int x = Math.round(screen.x);
        // Input y runs down from the top, so it is flipped against the 720 height set in setUp.
        int y = Math.round(720 - screen.y);
        AppContext.inputMultiplexer.touchDown(x, y, 0, Input.Buttons.LEFT);
        AppContext.inputMultiplexer.touchUp(x, y, 0, Input.Buttons.LEFT);
    }

    /** Touch points exactly at a unit's x are never taken for it (the scene's rule), so tap beside. */
    private void tapUnit(StickmanFlashScene scene, SpineUnit unit) {
        // 20 to the left and 40 up, e.g. a unit at (500, 200) is tapped at (480, 240).
        tap(scene, unit.position.x - 20, unit.position.y + 40);
    }

    private void swipe(int x0, int y0, int x1, int y1) {
        AppContext.inputMultiplexer.touchDown(x0, y0, 0, Input.Buttons.LEFT);
        // One drag at the midpoint, e.g. (640,600) then (790,600) then (940,600).
        AppContext.inputMultiplexer.touchDragged((x0 + x1) / 2, (y0 + y1) / 2, 0);
        AppContext.inputMultiplexer.touchUp(x1, y1, 0, Input.Buttons.LEFT);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            AppContext.sceneManager.update();
        }
    }

    private Scene topScene() {
        // The top scene is the last entry of the manager's private list, or null when it is empty.
        ArrayList<Scene> scenes = field(AppContext.sceneManager, "scenes");
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    /** The scene that the manager has been asked to go to next. */
    private Scene nextScene() {
        ArrayList<?> changes = field(AppContext.sceneManager, "changes");
        // The first pending change; get(0) throws when nothing is queued.
        return field(changes.get(0), "scene");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object object, String name) {
        // Walks from the object's class up through its superclasses until one declares the name.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }
}
