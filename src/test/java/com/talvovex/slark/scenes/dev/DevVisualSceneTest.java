/*
 * The developer preview, reached as WarCryGame reaches it (DEV_* values set), headless: the hero
 * loads, the overlay reads the mouse, the keys edit the preview.
 */
package com.talvovex.slark.scenes.dev;

import com.artemis.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.AnimationState;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.components.HitboxComponent;
import com.talvovex.slark.components.PendingSkillComponent;
import com.talvovex.slark.components.SpineAnimComponent;
import com.talvovex.slark.components.TransformComponent;
import com.talvovex.testutil.GdxTestSupport;
import com.talvovex.warcry.GameHarness;
import com.talvovex.warcry.WarCryGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

public class DevVisualSceneTest {

    /**
     * Keys that the MockInput override reports as pressed. hold keeps a key here for a set number
     * of frames, so per-frame polling sees it.
     */
    private static final Set<Integer> held = new HashSet<Integer>();
    /**
     * Set by the proxy when exit is called; the assignment also produces the true value that the
     * handler returns for that call.
     */
    private static final boolean[] exitRequested = new boolean[1];
    private static com.badlogic.gdx.Input input;
    private static Application app;
    private static WarCryGame game;
    private static DevVisualScene scene;
    private static Entity preview;

    @BeforeClass
    public static void startOnAHero() throws Exception {
        GdxTestSupport.init();
        input = Gdx.input;
        // Replaced so that isKeyPressed answers from held rather than from real devices.
        Gdx.input = new MockInput() {
            @Override
            public boolean isKeyPressed(int key) {
                return held.contains(key);
            }
        };
        app = Gdx.app;
        // exit records the request in exitRequested; every other method gets GameHarness.PASS back
        // from this handler.
        Gdx.app = GameHarness.wrap(Application.class, app, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("exit") ? exitRequested[0] = true : GameHarness.PASS;
            }
        });
        // The DEV values have to be set before startGame so the game opens the preview; stop
        // resets them.
        CommonConfig.DEV_INGORE_PREPARE_DYNAMIC_DATA = true;
        CommonConfig.DEV_TEST_VISUAL = true;
        CommonConfig.DEV_TEST_VISUAL_HERO = "h001";
        game = GameHarness.startGame();
        GameHarness.renderUntil(game, GameHarness.topIs(DevVisualScene.class));
        scene = (DevVisualScene) GameHarness.topScene();
        preview = (Entity) GameHarness.field(scene, "previewEntity");
    }

    @AfterClass
    public static void stop() {
        CommonConfig.DEV_INGORE_PREPARE_DYNAMIC_DATA = false;
        CommonConfig.DEV_TEST_VISUAL = false;
        CommonConfig.DEV_TEST_VISUAL_HERO = "";
        if (game != null) game.dispose();
        Gdx.input = input;
        Gdx.app = app;
        GameHarness.restore();
    }

    /**
     * Renders the whole game each frame, unlike SceneTestSupport.frames, which steps the pieces
     * separately.
     */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) game.render();
    }

    private static void hold(int key, int frames) {
        held.add(key);
        frames(frames);
        held.remove(key);
    }

    /**
     * Sends only keyUp straight to the multiplexer, which triggers the one-shot actions bound to
     * key release without touching held.
     */
    private static void release(int key) {
        AppContext.inputMultiplexer.keyUp(key);
    }

    private static float trackTime() {
        return preview.getComponent(SpineAnimComponent.class).state.getCurrent(0).getTrackTime();
    }

    @Test
    public void loadsTheHeroAndTheOverlayReadsTheMouse() throws Exception {
        assertTrue(AppContext.dynamicIndex.getHero("h001").spine.isAvailable());
        frames(1);
        preview.getComponent(TransformComponent.class).x.set(30);
        // The mouse goes to screen point 740, 310. After unprojection x is about 100, and with the
        // preview at x = 30 the overlay shows a relative x of about 70.
        AppContext.inputMultiplexer.mouseMoved(640 + 100, 360 - 50);
        frames(1);
        Vector3 mouse = ((OrthographicCamera) GameHarness.field(scene, "camera")).unproject(new Vector3(740, 310, 0));
        assertEquals(100, mouse.x, 1);
        assertEquals("Relative position: x = " + (int) (mouse.x - 30) + ", y = " + (int) mouse.y,
                GameHarness.field(scene, "textBuilder").toString());
    }

    @Test
    public void keysEditThePreview() throws Exception {
        HitboxComponent hc = preview.getComponent(HitboxComponent.class);
        SpineAnimComponent spine = preview.getComponent(SpineAnimComponent.class);
        TransformComponent tc = preview.getComponent(TransformComponent.class);
        OrthographicCamera camera = (OrthographicCamera) GameHarness.field(scene, "camera");

        // Worked rates from the asserts: W for 4 frames adds 2, and A for 2 frames subtracts 1.
        // Each held key therefore moves a hitbox value by 0.5 per frame.
        float y = hc.relativeCenterY, x = hc.relativeCenterX, w = hc.halfWidth, h = hc.halfHeight;
        hold(Keys.W, 4);
        hold(Keys.A, 2);
        hold(Keys.E, 4);
        hold(Keys.F, 2);
        assertEquals(y + 2, hc.relativeCenterY, 1e-4);
        assertEquals(x - 1, hc.relativeCenterX, 1e-4);
        assertEquals(w + 2, hc.halfWidth, 1e-4);
        assertEquals(h - 1, hc.halfHeight, 1e-4);

        hold(Keys.UP, 2);
        hold(Keys.LEFT, 4);
        // Absolute values, so the offsets start at 0: UP for 2 frames gives 1, and LEFT for 4
        // frames gives -2, again 0.5 per frame.
        assertEquals(1, spine.dy, 1e-4);
        assertEquals(-2, spine.dx, 1e-4);

        hold(Keys.CONTROL_LEFT, 3);
        assertTrue(tc.rotation > 0);
        float cx = camera.position.x, cy = camera.position.y;
        hold(Keys.J, 2);
        hold(Keys.I, 3);
        assertEquals(cx + 20, camera.position.x, 1e-4);
        assertEquals(cy - 30, camera.position.y, 1e-4);

        release(Keys.SPACE);
        assertTrue(tc.flipX);
        // Z puts back to 0 the rotation that CONTROL_LEFT raised, and X puts x back to 0 after it
        // is set to 40.
        release(Keys.Z);
        assertEquals(0, tc.rotation, 0);
        tc.x.set(40);
        release(Keys.X);
        assertEquals(0, tc.x.get(), 0);
        // NUM_3 leaves 2 pending on the preview's pending-skill component.
        release(Keys.NUM_3);
        assertEquals(2, preview.getComponent(PendingSkillComponent.class).pending);

        release(Keys.NUMPAD_2);
        AnimationState.TrackEntry walk = spine.state.getCurrent(0);
        assertEquals("walk", walk.getAnimation().getName());
        assertTrue(walk.getLoop());
        assertEquals(0.5f, walk.getTimeScale(), 1e-4);
        // The speed carries over when the animation changes. One PLUS takes 0.5 to 0.6, and eight
        // MINUS presses would reach -0.2, yet 0.1 is asserted, so the scale stops at 0.1.
        release(Keys.PLUS);
        release(Keys.NUMPAD_3);
        assertEquals("attack", spine.state.getCurrent(0).getAnimation().getName());
        assertEquals(0.6f, spine.state.getCurrent(0).getTimeScale(), 1e-4);
        for (int i = 0; i < 8; i++) release(Keys.MINUS);
        release(Keys.NUMPAD_4);
        assertEquals("die", spine.state.getCurrent(0).getAnimation().getName());
        assertEquals(0.1f, spine.state.getCurrent(0).getTimeScale(), 1e-4);

        // P freezes track time across frames. O advances it once and leaves it paused, and a
        // second P resumes playback.
        release(Keys.NUMPAD_1);
        frames(2);
        release(Keys.P);
        float paused = trackTime();
        frames(3);
        assertEquals(paused, trackTime(), 0);
        release(Keys.O);
        frames(3);
        float stepped = trackTime();
        assertTrue(stepped > paused);
        frames(2);
        assertEquals(stepped, trackTime(), 0);
        release(Keys.P);
        frames(2);
        assertTrue(trackTime() > stepped);

        // Sent as keyDown, unlike the release-bound actions above.
        AppContext.inputMultiplexer.keyDown(Keys.ESCAPE);
        assertTrue(exitRequested[0]);
    }
}
