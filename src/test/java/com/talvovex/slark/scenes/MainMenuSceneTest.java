/*
 * Drives the main menu scene on the headless game context that SceneTestSupport builds, presses
 * its buttons, and checks which scenes get requested and which platform, audio and config effects
 * follow. Platform and Audio write their side effects into the shared calls list, and Recorder
 * appends every scene passed to gotoScene or pushScene to the static requested list that last()
 * reads. setUp has to install the platform and audio before setUpGame runs, and it replaces
 * Gdx.app with a proxy that turns exit into a flag. start() builds a fresh TestMenu and Recorder,
 * then pumps frames until create has run.
 */
package com.talvovex.slark.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talvovex.slark.scenes.SceneTestSupport.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.audio.AudioManager;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.jarvis.scenes.SceneInput;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.AppResources;
import com.talvovex.slark.common.DesktopRunSpecific;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.features.cardgame.scenes.CardGameScene;
import com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.MenuScene;

/** The main menu as WarCryGame starts it: real data, texts, resources, profile and scene manager. */
public class MainMenuSceneTest {

    /**
     * Static because the static nested Recorder appends to it; setUp clears it so each test starts
     * from an empty history.
     */
    static final List<Scene> requested = new ArrayList<Scene>();
    /**
     * Holds, in call order, each link opened and each toggle value passed to the platform or
     * audio, so one string comparison checks both the effects and their order.
     */
    final List<String> calls = new ArrayList<String>();
    private SceneInput.ProcessorList input;
    private TestMenu menu;
    private Application realApp;
    private boolean exited;

    /**
     * Desktop run specifics with all three social links enabled and short link strings that are
     * easy to match in calls. The stored user id and the purchase consumer maker are kept in
     * fields so tests can read them back.
     */
    class Platform extends DesktopRunSpecific {
        int storedUserId;
        JPurchaseHelper.JProductInInventoryCosumerMaker maker;

        Platform() {
            hasLikeFb = hasVote = hasYouTube = true;
            facebookLink = "fb";
            rateLink = "rate";
            youtubeLink = "yt";
        }

        @Override public void gotoUrl(String url) { calls.add(url); }
        @Override public int getUserIdInPreferences() { return storedUserId; }
        @Override public void setUserIdInPreferences(int id) { storedUserId = id; }
        @Override public void setEnableAllNotification(boolean on) { calls.add("notifications " + on); }
        /**
         * Keeps the maker instead of querying a store, so the purchase test can call make itself;
         * the field stays null when the menu never asks.
         */
        @Override public void consumeProductsInInventory(JPurchaseHelper.JProductInInventoryCosumerMaker m) { maker = m; }
    }

    class Audio extends AudioManager {
        Audio() { super(true, true); }
        @Override public void setEnableSound(boolean on) { calls.add("sound " + on); }
        @Override public void setEnableMusic(boolean on) { calls.add("music " + on); }
    }

    /**
     * The created flag lets start() tell when the scene manager has actually run create, which
     * happens during a frame rather than at construction.
     */
    static class TestMenu extends MainMenuScene {
        boolean created;

        @Override public void create() {
            super.create();
            created = true;
        }

        /**
         * Matches a button by the identity of its up drawable's region against the region that bag
         * holds for the pointer. The first match in the depth-first order of all() wins, and if no
         * actor matches the test fails with an AssertionError.
         */
        Button find(JResourcePointer up) {
            Object region = bag.get(up, TextureRegion.class);
            for (Actor a : all(stage.getRoot())) {
                if (a instanceof Button && ((Button) a).getStyle().up instanceof TextureRegionDrawable
                        && ((TextureRegionDrawable) ((Button) a).getStyle().up).getRegion() == region) return (Button) a;
            }
            throw new AssertionError("no button");
        }
    }

    /**
     * Records each scene and then delegates, so the real transition still runs and top() and
     * settle() see it.
     */
    static class Recorder extends SceneManager {
        Recorder(Scene first, SceneInput.ProcessorList input) { super(new SpriteBatch(), 20f, input, first); }
        @Override public void gotoScene(Scene s) { requested.add(s); super.gotoScene(s); }
        @Override public void pushScene(Scene s) { requested.add(s); super.pushScene(s); }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.runSpecific = new Platform();
        AppContext.audioManager = new Audio();
        SceneTestSupport.setUpGame();
        realApp = Gdx.app;
        // exit sets exited and returns null without reaching the real application; every other
        // method is forwarded to realApp by reflection.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class },
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("exit")) { exited = true; return null; }
                        return m.invoke(realApp, args);
                    }
                });
        // Both values are static on MainMenuScene, so they are reset here to keep one test's state
        // from leaking into the next.
        MainMenuScene.hasReachItYet = false;
        MainMenuScene.pendingJob = null;
        requested.clear();
        input = new SceneInput.ProcessorList();
    }

    @After
    public void tearDown() {
        SceneTestSupport.tearDownGame();
        // Restored last, so that the next setUp captures the real application rather than wrapping
        // this proxy in another one.
        Gdx.app = realApp;
    }

    private void start() {
        menu = new TestMenu();
        AppContext.sceneManager = new Recorder(menu, input);
        // At most 2000 frames are spent waiting for create. The five extra frames then let the
        // menu's first updates run before any button is pressed.
        for (int i = 0; i < 2000 && !menu.created; i++) frames(1);
        frames(5);
    }

    private Scene last() {
        return requested.get(requested.size() - 1);
    }

    /**
     * toggle flips the checked state, and scene2d then fires a ChangeEvent to the button's change
     * listeners, so the handler runs without any touch input.
     */
    private void click(Button b) {
        b.toggle();
    }

    @Test
    public void newPlayerPicksFirstHeroThenPlaysTheFirstLevel() {
        // With the flag false, play has to lead to hero selection; the test later checks that
        // choosing a hero sets the flag to true.
        AppContext.profile.skipFirstHeroSelection = false;
        start();
        click(menu.find(AppContext.r.playBtnUp));
        FirstHeroSelectScene pick = (FirstHeroSelectScene) settle(FirstHeroSelectScene.class);
        assertEquals(257, AppContext.profile.startGameCodeVersion);
        // Presses the text button labelled h002 on the selection stage, which is reached through
        // its private field.
        for (Actor a : all(((Stage) field(pick, "stage")).getRoot())) {
            if (a instanceof TextButton && ((TextButton) a).getText().toString().equals("h002")) click((Button) a);
        }
        CampaignMapScene map = (CampaignMapScene) settle(CampaignMapScene.class);
        assertEquals("cl001", map.levelLid);
        assertEquals("h002", AppContext.profile.hero);
        assertTrue(AppContext.profile.skipFirstHeroSelection);
    }

    @Test
    public void returningPlayerGoesHome() {
        // A won first campaign level marks the profile as a returning player, so play goes
        // straight to the home scene.
        AppContext.profile.getCampaignUserData("cl001").win = true;
        start();
        click(menu.find(AppContext.r.playBtnUp));
        assertTrue(last() instanceof HomeScene);
    }

    @Test
    public void buttonsAndTogglesDoWhatTheirListenersSay() {
        start();
        AppResources r = AppContext.r;
        // Settings lifts the column, bottom first, one 90-unit slot more per button; again brings it back
        Button music = menu.find(r.btnMusic_on), login = menu.find(r.btnLogin_on);
        float musicY = music.getY(), loginY = login.getY();
        // Remembered so the test can show that opening and closing settings requests no scene.
        int scenes = requested.size();
        click(menu.find(r.btnSetting_on));
        frames(60);
        // Worked numbers: music sits at the bottom, so it rises by one slot, 90; login is four
        // slots up, so it rises by 4 × 90 = 360.
        assertEquals(musicY + 90, music.getY(), 0.01f);
        assertEquals(loginY + 4 * 90, login.getY(), 0.01f);
        click(menu.find(r.btnSetting_on));
        frames(60);
        assertEquals(loginY, login.getY(), 0.01f);
        assertFalse(login.isVisible());
        assertEquals(scenes, requested.size());

        click(menu.find(r.stickmanFlashGameBtnOn));
        assertTrue(last() instanceof MenuScene);
        click(menu.find(r.cardgame_icon));
        assertTrue(last() instanceof CardGameScene);
        click(menu.find(r.cardgameWc_icon));
        assertTrue(last() instanceof CardGameWcScene);
        click(menu.find(r.btnAbout_on));
        assertTrue(last() instanceof AboutScene);
        click(menu.find(r.country_flag));
        assertTrue(last() instanceof CountrySelectScene);
        click(menu.find(r.btnLogin_on));
        assertTrue(last() instanceof LoginScene);
        // A nonzero user id switches the login button from the login scene to the account scene.
        AppContext.profile.setUserId(5);
        click(menu.find(r.btnLogin_on));
        assertTrue(last() instanceof AccountScene);
        click(menu.find(r.btnLike_on));
        click(menu.find(r.btnRate_on));
        click(menu.find(r.btnYouTube_on));
        click(menu.find(r.btnSound_on));
        click(menu.find(r.btnMusic_on));
        click(menu.find(r.btnNotification_on));
        // Every toggle starts on, so one click passes false. The entries appear in the order the
        // buttons were clicked.
        assertEquals("[fb, rate, yt, sound false, music false, notifications false]", calls.toString());
        assertFalse(AppContext.config.enableSound);
        assertFalse(AppContext.config.enableMusic);
        assertFalse(AppContext.config.enableNotification);
        // the controller toggle is not on the stage without a controller: pressed as the navigator would
        click((Button) field(menu, "controllerButton"));
        // Reloading from the file shows that the flag was saved, not only changed in memory.
        AppContext.configSaver.load();
        assertTrue(AppContext.configSaver.getData().forceControllerDisabled);
    }

    @Test
    public void firstMenuOfARunRestoresPendingPurchases() {
        int gems = AppContext.profile.gems.get();
        AppContext.profile.getPendingPurchasedLids().put("gems_100", "$1");
        start();
        // One update of the home executor runs the queued restore job, which adds the 100 gems and
        // opens the restored-purchase scene.
        HomeScene.homeCodeExecutor.update(0);
        assertEquals(gems + 100, AppContext.profile.gems.get());
        assertTrue(AppContext.profile.getPendingPurchasedLids().isEmpty());
        assertTrue(last() instanceof PurchaseRestoredScene);
        // Because a purchase was pending, the store's inventory was never consulted.
        assertNull(((Platform) AppContext.runSpecific).maker);

        // nothing pending on a later run: the store's unconsumed products are asked for
        AppContext.sceneManager.dispose();
        // Cleared again so the second start counts as the first menu of a new run.
        MainMenuScene.hasReachItYet = false;
        start();
        JPurchaseHelper.JProductInInventoryCosumerMaker maker = ((Platform) AppContext.runSpecific).maker;
        // A known product is recorded as pending and a task is returned. An unknown one returns
        // null but is still left in the pending map.
        ExecutableTask job = maker.make("ads_pack2", "$2");
        assertEquals("$2", AppContext.profile.getPendingPurchasedLids().get("ads_pack2"));
        assertNull(maker.make("unknown", "$3"));
        assertTrue(AppContext.profile.getPendingPurchasedLids().containsKey("unknown"));
        // Running the task through the home executor removes ads_pack2 from the pending map.
        job.addToExecutor();
        HomeScene.homeCodeExecutor.update(0);
        assertFalse(AppContext.profile.getPendingPurchasedLids().containsKey("ads_pack2"));
    }

    @Test
    public void storedAccountNotLoggedInGoesToLoginWithRecoveryDialog() {
        ((Platform) AppContext.runSpecific).storedUserId = 7;
        // A stored id of 7 with a profile that is not logged in should clear the id, replace the
        // profile, drop the daily reward date and discard the pending job.
        Profile old = AppContext.profile;
        DailyRewardScene.readyOnDate = new java.util.Date();
        MainMenuScene.pendingJob = new Runnable() {
            public void run() { calls.add("pending"); }
        };
        start();
        settle(ConfirmDialogScene.class);
        // Second to last, because the recovery dialog is pushed after the login scene is
        // requested.
        assertTrue(requested.get(requested.size() - 2) instanceof LoginScene);
        assertEquals(0, ((Platform) AppContext.runSpecific).storedUserId);
        assertNotSame(old, AppContext.profile);
        assertNull(DailyRewardScene.readyOnDate);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void newerProfileShowsItsDialogAndExits() {
        // A profile written by a newer version opens a dialog, and exit is called only once that
        // dialog is dismissed.
        AppContext.session.newProfileForOldVersion = true;
        start();
        ConfirmDialogScene dialog = (ConfirmDialogScene) settle(ConfirmDialogScene.class);
        assertFalse(exited);
        dialog.back();
        assertTrue(exited);
    }

    @Test
    public void backExits() {
        start();
        // ESCAPE goes through the input processor list that start() handed to the Recorder.
        input.keyDown(Keys.ESCAPE);
        assertTrue(exited);
    }
}
