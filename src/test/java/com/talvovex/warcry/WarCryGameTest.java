/*
 * WarCryGame's public calls in a running headless game: notification payloads, the ads purchase
 * callbacks, P/R on desktop and the saves on pause and dispose.
 */
package com.talvovex.warcry;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.CampaignMapScene;
import com.talvovex.slark.scenes.ConquerScene;
import com.talvovex.slark.scenes.GachaScene;
import com.talvovex.slark.scenes.GlobalDailyQuestScene;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.RewardListScene;
import com.talvovex.slark.scenes.SuperBossesScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Tests run in name order because they share one game and its static state: a_ needs the main menu
 * not yet reached, later tests start from the scene stack earlier ones leave, and z_ disposes the
 * game last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WarCryGameTest {

    /**
     * One game, started once in startGame and used by every test.
     */
    private static WarCryGame game;
    /**
     * Every message sent to the application logger since startGame; it is never cleared, so the
     * tests check it with contains.
     */
    private static final List<String> logged = new ArrayList<String>();
    /**
     * The logger that was in place before startGame swapped it; stopGame puts it back.
     */
    private static ApplicationLogger logger;

    @BeforeClass
    public static void startGame() throws Exception {
        game = GameHarness.start();
        // Turns on Log's info and debug levels, since later tests assert on logged messages.
        Log.LOG_INFO = Log.LOG_DEBUG = true;
        logger = Gdx.app.getApplicationLogger();
        // The handler stores args[1], which is the message in ApplicationLogger's log, error and
        // debug calls (args[0] is the tag); returning null suits their void result.
        Gdx.app.setApplicationLogger(GameHarness.wrap(ApplicationLogger.class, logger, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                logged.add((String) args[1]);
                return null;
            }
        }));
    }

    @AfterClass
    public static void stopGame() {
        // Skips dispose when startGame failed before the game existed, or when
        // AppContext.sceneManager is null.
        if (game != null && AppContext.sceneManager != null) game.dispose();
        GameHarness.restore();
        Gdx.app.setApplicationLogger(logger);
    }

    /**
     * Feeds a payload to the game, then renders frames until the top scene has the expected class.
     */
    private static void route(String payload, Class<? extends Scene> expected) throws Exception {
        game.processPayload(payload);
        GameHarness.renderUntil(game, GameHarness.topIs(expected));
    }

    @Test
    public void a_payloadBeforeTheMainMenuIsParkedAndRunsThere() throws Exception {
        // This holds only because a_ runs first and the main menu has not been reached.
        assertFalse(MainMenuScene.hasReachItYet);
        game.processPayload("super_bosses");
        // Before the main menu is reached, the payload is not acted on; it is kept as
        // MainMenuScene.pendingJob.
        assertNotNull(MainMenuScene.pendingJob);

        // Rendering reaches the main menu, which runs the parked job, sets the flag and empties
        // the slot.
        GameHarness.renderUntil(game, GameHarness.topIs(SuperBossesScene.class));
        assertTrue(MainMenuScene.hasReachItYet);
        assertNull(MainMenuScene.pendingJob);
    }

    @Test
    public void b_eachPayloadOpensItsScene() throws Exception {
        // A payload is a name with an optional argument after a space; with no argument the gacha
        // tab stays null, and with "gacha_free r1" it is "r1".
        route("gacha_free", GachaScene.class);
        assertNull(((GachaScene) GameHarness.topScene()).tab);
        route("super_bosses", SuperBossesScene.class);
        route("gacha_free r1", GachaScene.class);
        assertEquals("r1", ((GachaScene) GameHarness.topScene()).tab);
        route("server_boss", HomeScene.class);
        route("conquer_refresh", ConquerScene.class);
        route("global_daily_quest", GlobalDailyQuestScene.class);
        // The argument m02 opens the campaign map on level cl010.
        route("done_farm m02", CampaignMapScene.class);
        assertEquals("cl010", ((CampaignMapScene) GameHarness.topScene()).levelLid);
        // Another scene opens between two CampaignMapScene routes, because topIs would already
        // match a map left on top, and the wait would end before the new route ran.
        route("super_bosses", SuperBossesScene.class);
        route("campaign_boss bl001", CampaignMapScene.class);
        assertEquals("bl001", ((CampaignMapScene) GameHarness.topScene()).levelLid);
        route("gacha_free", GachaScene.class);
        route("campaign_boss", CampaignMapScene.class);
        route("super_bosses", SuperBossesScene.class);
        route("done_farm", CampaignMapScene.class);

        // An unknown payload leaves the same scene on top and logs its name after "payload not
        // processed: ".
        Scene before = GameHarness.topScene();
        game.processPayload("no_such_payload");
        GameHarness.render(game, 10);
        assertSame(before, GameHarness.topScene());
        assertTrue(logged.contains("payload not processed: no_such_payload"));
    }

    @Test
    public void c_adsPurchaseGrantsItsPackAndShowsTheItems() throws Exception {
        // The pack is read before buying, so the expected gold is the starting gold plus
        // pack.reward.gold.
        DynamicIndex.IapAds.Pack pack = AppContext.dynamicIndex.iapAds.getPack("ads_pack1");
        int gold = AppContext.profile.gold.get();
        game.processAdsIapPurchaseSuccessed("ads_pack1", "payload");
        GameHarness.renderUntil(game, GameHarness.topIs(ConfirmDialogScene.class));
        assertEquals(gold + pack.reward.gold.get(), AppContext.profile.gold.get());
        // the pack's gacha content: one paid open of r2.p1
        assertEquals(1, AppContext.profile.getGachaRangePackUserData("r2.p1").paidUnusedOpens.get());

        // Closing the confirm dialog brings up the RewardListScene, and closing that too leaves
        // the stack ready for d_.
        AppContext.sceneManager.closeScene(GameHarness.topScene());
        GameHarness.renderUntil(game, GameHarness.topIs(RewardListScene.class));
        AppContext.sceneManager.closeScene(GameHarness.topScene());
    }

    @Test
    public void d_failedVerificationShowsToastAndDialog() throws Exception {
        game.processAdsIapVerifyFailed("ads_pack2");
        GameHarness.renderUntil(game, GameHarness.topIs(ConfirmDialogScene.class));
        boolean toast = false;
        for (Actor actor : AppContext.topUi.stage.getActors()) {
            // The toast is any Label on the top UI stage whose text equals
            // AppContext.t.purchase_failed; the |= keeps true once one actor matches.
            toast |= actor instanceof Label && ((Label) actor).getText().toString().equals(AppContext.t.purchase_failed);
        }
        assertTrue(toast);
        // The dialog is closed and five frames are rendered, so e_ starts with it gone.
        AppContext.sceneManager.closeScene(GameHarness.topScene());
        GameHarness.render(game, 5);
    }

    @Test
    public void e_unknownPackIsOnlyLogged() throws Exception {
        // For an unknown pack, neither call changes the top scene or the gold, and each call logs
        // its own message.
        Scene before = GameHarness.topScene();
        int gold = AppContext.profile.gold.get();
        game.processAdsIapPurchaseSuccessed("no_such_pack", "payload");
        game.processAdsIapVerifyFailed("no_such_pack");
        GameHarness.render(game, 10);
        assertSame(before, GameHarness.topScene());
        assertEquals(gold, AppContext.profile.gold.get());
        assertTrue(logged.contains("ads iap purchase successed but does not have pack no_such_pack in game to process"));
        assertTrue(logged.contains("ads iap verify failed but does not have pack no_such_pack in game to process"));
    }

    @Test
    public void f_pOnDesktopPausesAndSavesRResumes() throws Exception {
        File config = new File(GameHarness.localFolder, "config");
        File profile = new File(GameHarness.localFolder, "profile");
        // The files are deleted first, so exists() proves the P key wrote them.
        config.delete();
        profile.delete();
        // A one-element array lets the anonymous task set a flag that the test reads.
        final boolean[] ran = new boolean[1];
        new ExecutableTask(AppContext.codeExecutor) {
            @Override
            protected void run() {
                ran[0] = true;
            }
        }.addToExecutor();

        // The saves happen inside the key handler: the files exist before any frame is rendered.
        AppContext.inputMultiplexer.keyDown(Keys.P);
        assertTrue(config.exists());
        assertTrue(profile.exists());
        GameHarness.render(game, 3);
        // Three frames pass while paused and the queued task still has not run.
        assertFalse("nothing runs while paused", ran[0]);

        // After R, the next frames run the task queued before the pause.
        AppContext.inputMultiplexer.keyDown(Keys.R);
        GameHarness.render(game, 3);
        assertTrue(ran[0]);
    }

    @Test
    public void z_disposeSavesProfileAndConfig() {
        File config = new File(GameHarness.localFolder, "config");
        File profile = new File(GameHarness.localFolder, "profile");
        // The files are deleted, so only dispose can write them again.
        config.delete();
        profile.delete();
        game.dispose();
        assertTrue(config.exists());
        assertTrue(profile.exists());
        // Dispose clears hasReachItYet, the flag a_ needed to be false.
        assertFalse(MainMenuScene.hasReachItYet);
    }
}
