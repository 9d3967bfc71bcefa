/*
 * Drives HomeScene without a window against a StandInGameServer whose handler logs every request
 * path. setUp wires AppContext to a recording Platform, a MockAudio whose sounds log "upgrade
 * sound" when played, a single-thread background executor and fresh resource managers. start
 * builds the home scene inside a Recorder, which logs every scene passed to gotoScene or
 * pushScene, and runs frames until the hero panel has been filled in. The tests read private
 * fields of the scene by name, fire touch events on them, and assert on the recorded scenes, calls
 * and paths, the toasts on the top UI stage and the profile's values.
 */
package com.talvovex.slark.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talvovex.slark.scenes.SceneTestSupport.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.talvovex.slark.features.cardgame.scenes.CardGameScene;
import com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.LoadingDialogScene;
import com.talvovex.slark.scenes.minigames.blockblast.BlockBlastGameScene;
import com.talvovex.slark.scenes.minigames.gomoku.GomokuGameScene;
import com.talvovex.slark.scenes.minigames.minesweeper.MineSweeperGameScene;
import com.talvovex.slark.scenes.minigames.runner.RunnerGameScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.MenuScene;
import com.talvovex.slark.scenes.minigames.tappybird.TappyBirdGameScene;
import com.talvovex.slark.scenes.minigames.tappydunk.TappyDunkGameScene;
import com.talvovex.slark.scenes.minigames.tetris.TetrisGameScene;
import com.talvovex.slark.scenes.minigames.tictactoe.TicTacToeGameScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GoldButton;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.utils.CashShopUtils;
import com.talvovex.slark.utils.DateTimeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.talvovex.jarvis.audio.AudioManager;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.jarvis.scenes.SceneInput;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.DesktopRunSpecific;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.http.HttpApi;
import com.talvovex.slark.network.GameClient;
import com.talvovex.slark.prototypes.EntityPrototype;
import com.talvovex.slark.server.StandInGameServer;
import com.talvovex.slark.uinew.UiFactory;
import com.talvovex.slark.utils.ProfileUtils;
import com.talvovex.testutil.GdxTestSupport;

/** The home screen as the main menu opens it, against the game-server stand-in. */
public class HomeSceneTest {

    /**
     * Every scene handed to the scene manager, in order; tests index into it and read the last
     * entry.
     */
    final List<Scene> requested = new ArrayList<Scene>();
    /**
     * Notification payloads with their delay in seconds, the promotion event and played sounds, as
     * recorded by Platform and the mock sound.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Synchronized because the server adds paths from its own thread while frames read the list.
     */
    final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private StandInGameServer server;
    private SceneInput.ProcessorList input;
    private HomeScene home;

    class Platform extends DesktopRunSpecific {
        /**
         * When true, isUsingModVersion reports a modded client, which the online buttons turn
         * away.
         */
        boolean mod;
        /**
         * Records the payload followed by the delay, for example "super_bosses " and a number,
         * which oneShotWorkAfterCreate parses.
         */
        @Override public void scheduleLocalNotification(int s, String title, String text, String payload) { calls.add(payload + " " + s); }
        @Override public void starttoshowpromotionevent() { calls.add("promotion event"); }
        @Override public boolean isUsingModVersion() { return mod; }
        @Override public String getUUID() { return "uuid"; }
    }

    class Recorder extends SceneManager {
        /**
         * Shares the input list, so ESCAPE sent through input reaches the scenes of this manager.
         */
        Recorder(Scene first) { super(new SpriteBatch(), 20f, input, first); }
        /**
         * Logs the scene and then delegates, so the real transition still happens.
         */
        @Override public void gotoScene(Scene s) { requested.add(s); super.gotoScene(s); }
        @Override public void pushScene(Scene s) { requested.add(s); super.pushScene(s); }
    }

    @Before
    public void setUp() throws Exception {
        GdxTestSupport.init();
        server = new StandInGameServer(0) {
            @Override public synchronized void handle(HttpExchange e) throws IOException {
                paths.add(e.getRequestURI().getPath());
                super.handle(e);
            }
        };
        System.setProperty(HttpApi.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        AppContext.runSpecific = new Platform();
        AppContext.audioManager = new AudioManager(false, false);
        // Replaces Gdx.audio, so each sound created from now on is a mock whose play() is logged.
        Gdx.audio = new MockAudio() {
            @Override public Sound newSound(FileHandle f) {
                return new MockSound() { @Override public long play() { calls.add("upgrade sound"); return 0; } };
            }
        };
        AppContext.backgroundExecutor = Executors.newSingleThreadExecutor();
        AppContext.gameClient = new GameClient();
        SceneTestSupport.setUpGame();
        AppContext.dynamicManager = new ResourceManager(new InternalFileHandleResolver());
        // EntityPrototype is registered on both managers, so prototypes can be loaded from either.
        EntityPrototype.register(AppContext.resourceManager);
        EntityPrototype.register(AppContext.dynamicManager);
        // These statics outlive a test; resetting them makes each start behave as a first start,
        // for example scheduling notifications again.
        HttpApi.lastServerTime = null;
        HomeScene.doneScheduleNotifications = false;
        HomeScene.lastButtonBarScrollY = null;
        input = new SceneInput.ProcessorList();
    }

    @After
    public void tearDown() {
        SceneTestSupport.tearDownGame();
        AppContext.dynamicManager.dispose();
        AppContext.backgroundExecutor.shutdownNow();
        server.stop();
        System.clearProperty(HttpApi.SERVER_PROPERTY);
    }

    /** Runs frames until the home screen was shown once (scenes it pushes may be on top) */
    private void start() {
        home = new HomeScene();
        AppContext.sceneManager = new Recorder(home);
        // Stops after 2000 frames, or as soon as the hero name button and the upgrade button exist
        // and the upgrade button shows text; three more frames follow.
        for (int i = 0; i < 2000 && (get("heroNameButton") == null || get("upgradeButton") == null
                || ((TextButton) get("upgradeButton")).getText().length() == 0); i++) frames(1);
        frames(3);
    }

    private Scene settle(Class<?> type) {
        // Runs up to 2000 frames until a scene of the given type is on top, then asserts it.
        for (int i = 0; i < 2000 && !type.isInstance(top()); i++) frames(1);
        assertTrue("on top: " + top(), type.isInstance(top()));
        return top();
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            AppContext.sceneManager.update();
            AppContext.codeExecutor.update(0.016f);
            AppContext.gameClient.update();
            AppContext.topUi.stage.act(0.016f);
            // A short sleep each frame gives the server and background threads time to answer.
            try { Thread.sleep(2); } catch (InterruptedException e) { }
        }
    }

    /** The private field of the home screen, e.g. a button */
    @SuppressWarnings("unchecked")
    private <T> T get(String name) {
        // The unchecked cast takes the caller's type; a wrong type fails with ClassCastException
        // where the value is used.
        return (T) field(home, name);
    }

    /** A press and release in the middle of the actor, as the stage hands them over */
    static void click(Actor a) {
        // The centre of the actor, converted to stage coordinates as a stage would set them on
        // real events.
        Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        // A press followed by a release, which click listeners need before they report a click.
        for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
            InputEvent e = new InputEvent();
            e.setType(type);
            e.setStageX(p.x);
            e.setStageY(p.y);
            // fire delivers the event to the actor and its ancestors without hit testing, so
            // disabled or covered actors still receive it.
            a.fire(e);
        }
    }

    private Scene last() {
        return requested.get(requested.size() - 1);
    }

    /** The texts of the badges stuck on the actor */
    static List<String> badges(Group g) {
        List<String> out = new ArrayList<String>();
        for (Actor a : g.getChildren()) {
            // Only StickLabel children count as badges; the text of each is turned into a String.
            if (a instanceof UiFactory.StickLabel) out.add(String.valueOf(((UiFactory.StickLabel) a).getActor().getText()));
        }
        return out;
    }

    private boolean toasted(String text) {
        for (Actor a : all(AppContext.topUi.stage.getRoot())) {
            // Searches every actor under the top UI root for a Label with exactly this text.
            if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return true;
        }
        return false;
    }

    private void winAll() {
        // Wins each level listed in levelToMapPointerMap, which satisfies every button that waits
        // on a won level.
        for (String lid : AppContext.dynamicIndex.levelToMapPointerMap.keySet()) {
            AppContext.profile.getCampaignUserData(lid).win = true;
        }
        // the tutorial reminders were seen
        AppContext.profile.tutorialStatus.addAll(Arrays.asList(1, 1, 1));
    }

    /** Closes the scenes that the home screen pushed over itself */
    private void toHome() {
        for (int i = 0; i < 20 && !(top() instanceof HomeScene); i++) {
            // ESCAPE is sent only while some scene is on top: up to 20 tries of 5 frames each.
            if (top() != null) input.keyDown(Keys.ESCAPE);
            frames(5);
        }
        assertTrue("on top: " + top(), top() instanceof HomeScene);
    }

    private void awaitPath(String path) {
        // Waits up to 500 frames for the server to log the path; on failure the message lists the
        // paths seen.
        for (int i = 0; i < 500 && !paths.contains(path); i++) frames(1);
        assertTrue(paths.toString(), paths.contains(path));
    }

    @Test
    public void heroPanelShowsTheHeroAndUpgradeSpendsGold() {
        Profile p = AppContext.profile;
        // the first unit and equipment taken into battle
        p.army.remove("un001");
        p.units.add("un001");
        p.inventory.remove("e001");
        p.equipments.add("e001");
        start();
        assertEquals("Swordsman", ((TextButton) get("heroNameButton")).getText().toString());
        assertEquals(AppContext.t.level_btmp(1), ((Label) get("levelLabel")).getText().toString());
        // Hero h001 fills two skill cells.
        assertEquals(2, ((DataTable<?>) get("skillTable")).getCells().size);
        assertTrue(((DataTable<?>) get("unitTable")).getCellActor(0) instanceof Stack);
        assertTrue(((DataTable<?>) get("equipmentTable")).getCellActor(0) instanceof Stack);
        assertTrue(field(get("heroActor"), "hero") instanceof EntityPrototype);
        List<String> info = new ArrayList<String>();
        // Every actor under heroDisplay is cast to Label, so any other kind of child there would
        // throw.
        for (Actor a : all((Group) get("heroDisplay"))) info.add(((Label) a).getText().toString());
        assertTrue(info.toString(), info.contains("Iron Sword"));

        // 500 gold: 100 and 200 are paid, the next 400 is not
        GoldButton upgrade = get("upgradeButton");
        click(upgrade);
        // The first upgrade costs 100: 500 becomes 400 and the level index goes from 0 to 1.
        assertEquals(400, p.gold.get());
        // the sound switch is off: nothing is played
        assertFalse(calls.contains("upgrade sound"));
        assertEquals(1, p.upgradeData.getLevelIndexOf("h001"));
        assertEquals(AppContext.t.level_btmp(2), ((Label) get("levelLabel")).getText().toString());
        frames(3);
        // Sound is enabled only now, so the second upgrade is the first to log a sound.
        AppContext.audioManager.setEnableSound(true);
        click(upgrade);
        // The second upgrade costs 200, so 400 becomes 200.
        assertEquals(200, p.gold.get());
        assertTrue(calls.contains("upgrade sound"));
        int scenes = requested.size();
        frames(3);
        // The third upgrade costs 400 with only 200 left: gold and level stay as they are, and
        // exactly one new scene, the cash shop, is requested.
        click(upgrade);
        assertEquals(200, p.gold.get());
        assertEquals(2, p.upgradeData.getLevelIndexOf("h001"));
        assertEquals(scenes + 1, requested.size());
        assertTrue(last() instanceof CashShopScene);
    }

    @Test
    public void lockedButtonTellsWhichLevelOpensIt() {
        start();
        Button gacha = get("gachaButton");
        // The locked button still takes the click and toasts the map and level that open it,
        // without requesting a scene.
        assertTrue(gacha.isDisabled());
        click(gacha);
        assertTrue(requested.size() == 1);
        assertTrue(toasted(AppContext.t.win_campaign_level_to_open("Green Valley", "Valley 2")));
        // the battle arena also asks for its level to be won before going online
        Button arena = get("battleArenaButton");
        click(arena);
        assertTrue(toasted(AppContext.t.win_campaign_level_to_open("Dark Forest", "Forest Gate")));
        assertEquals(1, requested.size());
    }

    @Test
    public void eachButtonOpensItsScene() {
        winAll();
        // User id 5 stands for a logged-in player, which the online buttons need.
        AppContext.profile.setUserId(5);
        start();
        // Pairs of a field name and the scene class its button must open.
        Object[] expected = { "campaignButton", CampaignMapScene.class, "shopButton", ShopScene.class,
                "gachaButton", GachaScene.class, "conquerButton", ConquerScene.class, "academyButton", AcademyScene.class,
                "superBossesButton", SuperBossesScene.class, "battleArenaButton", BattleArenaScene.class,
                "gemsCraftingButton", CraftingScene.class, "ticketsCraftingButton", CraftingScene.class,
                "dailyRewardButton", DailyRewardScene.class, "globalDailyQuestButton", GlobalDailyQuestScene.class,
                "runnerGameButton", RunnerGameScene.class, "tappybirdGameButton", TappyBirdGameScene.class,
                "flappyringGameButton", TappyDunkGameScene.class, "gomokuButton", GomokuGameScene.class,
                "tictactoeButton", TicTacToeGameScene.class, "mineSweeperButton", MineSweeperGameScene.class,
                "tetrisButton", TetrisGameScene.class, "blockBlastButton", BlockBlastGameScene.class,
                "stickmanFlashButton", MenuScene.class, "cardGameButton", CardGameScene.class,
                "cardGameWcButton", CardGameWcScene.class };
        // Steps through the pairs two at a time; after each click the last requested scene must be
        // an instance of the paired class.
        for (int i = 0; i < expected.length; i += 2) {
            click((Actor) get((String) expected[i]));
            assertTrue(expected[i] + ": " + last(), ((Class<?>) expected[i + 1]).isInstance(last()));
        }
        // Thirteen buttons follow ticketsCraftingButton in the list, so its scene is the 14th
        // request from the end, provided each click adds exactly one.
        assertEquals(CraftingScene.CraftType.Tickets, ((CraftingScene) requested.get(requested.size() - 14)).type);
        int scenes = requested.size();
        // With no news to show, the button only toasts and the scene count stays the same.
        click((Actor) get("newsButton"));
        assertTrue(toasted(AppContext.t.no_news_to_show));
        assertEquals(scenes, requested.size());
    }

    @Test
    public void stickmanFlashIsFreeOfTheTopBarUntilHome() {
        winAll();
        start();
        toHome();
        // The top bar is shown on the home screen, hidden on the stickman menu, and shown again
        // once home is back on top.
        assertTrue(AppContext.topUi.superBar.isVisible());
        click((Actor) get("stickmanFlashButton"));
        settle(MenuScene.class);
        assertFalse(AppContext.topUi.superBar.isVisible());
        top().back();
        toHome();
        assertTrue(AppContext.topUi.superBar.isVisible());
    }

    @Test
    public void onlineFeaturesPassTheirGuardsAndTheServerCheck() {
        winAll();
        start();
        toHome();
        // a modded client is kept out
        ((Platform) AppContext.runSpecific).mod = true;
        int scenes = requested.size();
        click((Actor) get("gemsCraftingButton"));
        // Both online buttons are clicked as a modded client: neither adds a scene, and the update
        // prompt is toasted.
        click((Actor) get("guildButton"));
        assertEquals(scenes, requested.size());
        assertTrue(toasted(AppContext.t.update_application));
        ((Platform) AppContext.runSpecific).mod = false;

        // the server answers, but nobody is logged in: the login comes first
        Button guild = get("guildButton");
        click(guild);
        // The guild button stays disabled while its request runs, and is enabled again once the
        // login scene is on top.
        assertTrue(guild.isDisabled());
        settle(LoginScene.class);
        assertFalse(guild.isDisabled());
        assertTrue(paths.contains(HttpApi.ENABLE_CONFIG));
        toHome();

        // logged in: the scene opens; meanwhile its own button waits
        AppContext.profile.setUserId(5);
        Button dummyBoss = get("dummyBossButton");
        click(dummyBoss);
        // Only the pressed button waits; other online buttons stay enabled.
        assertTrue(dummyBoss.isDisabled());
        assertFalse(((Button) get("endlessCampaignButton")).isDisabled());
        settle(DummyBossScene.class);
    }

    @Test
    public void onlineFeatureWithoutServerTellsToGoOnline() {
        winAll();
        AppContext.profile.setUserId(5);
        start();
        toHome();
        // The server is stopped after the home screen is up, so the boss party request gets no
        // answer.
        server.stop();
        // The boss party button is the first child of its stack.
        Button bossParty = (Button) ((Stack) get("bossPartyStack")).getChildren().get(0);
        click(bossParty);
        assertTrue(last() instanceof LoadingDialogScene);
        settle(ConfirmDialogScene.class);
        // After the failure the confirm dialog is shown, the button is enabled again, and 20
        // frames later the dialog is still on top.
        assertFalse(bossParty.isDisabled());
        frames(20);
        assertTrue(top() instanceof ConfirmDialogScene);
    }

    @Test
    public void badgesShowTheirCounts() {
        AppContext.profile.hasNewHero = true;
        AppContext.session.noticeAdPlaceDrop = true;
        start();
        // the attack-defend button is listed with its level-down marker
        Stack attackDefend = get("attackDefendStack");
        // A non-null stage means the stack was added to the screen; its two children are the
        // button and the marker.
        assertTrue(attackDefend.getStage() != null);
        assertEquals(2, attackDefend.getChildren().size);
        assertEquals(Arrays.asList(AppContext.t.new_low), badges((Group) get("heroNameButton")));
        // The shop carries a single badge that reads "1".
        assertEquals(Arrays.asList("1"), badges((Group) get("shopButton")));
        // a reward may wait today: a dot
        assertEquals(1, badges((Group) get("dailyRewardButton")).size());
        // shown again: the badges are refreshed, not doubled
        AppContext.profile.hasNewHero = false;
        // Covering home with another scene and closing it makes home show again, which rebuilds
        // the badges.
        AppContext.sceneManager.pushScene(new CashShopScene());
        settle(CashShopScene.class);
        input.keyDown(Keys.ESCAPE);
        settle(HomeScene.class);
        // hasNewHero was cleared, so the hero badge is gone, while the daily reward still has one
        // dot, not two.
        assertEquals(0, badges((Group) get("heroNameButton")).size());
        assertEquals(1, badges((Group) get("dailyRewardButton")).size());
    }

    @Test
    public void oneShotWorkAfterCreate() throws Exception {
        winAll();
        Profile p = AppContext.profile;
        p.setUserId(5);
        // Adds 20000000 gems and no gold, so gold stays at 500 until the gift is handed over.
        CashShopUtils.deposit(0, 20000000);
        AutoGiftHttp gift = new AutoGiftHttp();
        gift.auto_gift_id = 9;
        gift.gold = 100;
        AppContext.session.autoGiftsToCheck = new AutoGiftHttp[] { gift };
        AppContext.config.enableNotification = true;
        long serverTime = HttpApi.getServerTimeNow();
        // The last free open is set 1000000 ms, that is 1000 s, before the local form of the
        // server time.
        p.getGachaRangePackUserData("r2.p1").lastFreeOpenTime = DateTimeUtils.calcLocalTime(serverTime) - 1000000;
        start();

        // The starting 500 gold plus the gift's 100 gives 600.
        assertEquals(600, p.gold.get());
        assertTrue(p.receivedAutoGift.contains(9));
        // The auto gift scene is the second scene recorded.
        assertTrue(requested.get(1) instanceof AutoGiftScene);
        assertEquals(null, AppContext.session.autoGiftsToCheck);
        assertTrue(calls.contains("promotion event"));
        assertTrue(System.currentTimeMillis() - p.lastTimeShowPromotion < 60000);
        String gacha = null, boss = null;
        for (String c : calls) {
            if (c.startsWith("gacha_free ")) gacha = c;
            if (c.startsWith("super_bosses ")) boss = c;
        }
        // opened for free 1000 s ago, free again after 86400 s
        assertTrue(gacha, Math.abs(Integer.parseInt(gacha.substring(17)) - 85400) <= 2);
        // substring(13) skips "super_bosses " and leaves the delay, which must be positive.
        assertTrue(boss, Integer.parseInt(boss.substring(13)) > 0);
        assertTrue(HomeScene.doneScheduleNotifications);
        // The report and the enable config requests go out in the background; each is awaited
        // until the server logs it.
        awaitPath(HttpApi.REPORT + "resources");
        awaitPath(HttpApi.ENABLE_CONFIG);
        assertEquals("uuid", p.UUID);
        // Runs up to 500 frames for the game client to connect.
        for (int i = 0; i < 500 && !AppContext.gameClient.isConnected(); i++) frames(1);
        assertTrue(AppContext.gameClient.isConnected());
    }

    @Test
    public void lockedButtonsAreNotReminded() {
        AppContext.profile.getCampaignUserData("cl001").win = true;
        AutoGiftHttp gift = new AutoGiftHttp();
        gift.auto_gift_id = 3;
        gift.gold = 10;
        AppContext.session.autoGiftsToCheck = new AutoGiftHttp[] { gift };
        // A daily reward taken just now leaves none waiting today.
        AppContext.profile.lastDailyRewardReceivedTime = System.currentTimeMillis();
        start();
        // conquer and academy are still locked: the rewards are handed over at once
        assertTrue(AppContext.profile.receivedAutoGift.contains(3));
        // nor is the locked daily quest highlighted
        for (Actor a : ((Stage) get("stage")).getActors()) assertFalse(a instanceof Highlighter);
    }

    @Test
    public void focusRefreshesAndBackGoesToTheMenu() {
        AppContext.profile.setUserId(5);
        AppContext.profile.setUserName("ann");
        start();
        // The countdown is 5 after start, and 4 after one return to the home screen.
        assertEquals(5, AppContext.session.countdownToUpdateProfile);
        // Waits up to 500 frames for the server to hold user 5's profile, sent during start.
        for (int i = 0; i < 500 && server.getProfile(5) == null; i++) frames(1);
        assertTrue(server.getProfile(5) != null);
        assertEquals(AppContext.profile.getUserName(), ((Label) get("userNameLabel")).getText().toString());

        click((Actor) get("heroNameButton"));
        settle(HeroLibraryScene.class);
        // The hero is switched while the library is on top; home shows the new hero's name once it
        // is back on top.
        ProfileUtils.switchCurrentHero("h002");
        input.keyDown(Keys.ESCAPE);
        settle(HomeScene.class);
        assertEquals("Archer", ((TextButton) get("heroNameButton")).getText().toString());
        assertEquals(4, AppContext.session.countdownToUpdateProfile);

        // ESCAPE on the home screen itself leads to the main menu.
        input.keyDown(Keys.ESCAPE);
        settle(MainMenuScene.class);
    }
}
