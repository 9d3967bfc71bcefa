/*
 * Runs the game's lifecycle as a libGDX ApplicationListener. create loads the saved config and
 * profile, picks language strings and resources, and builds the renderers, input chain and scene
 * manager, storing each in a static AppContext field that the rest of the program reads. render
 * returns at once while paused; otherwise it drives the ping cycle and updates the game client,
 * scenes, top UI, audio and code executor each frame. pause and resume save data and suspend or
 * restart those services, and dispose sends a final end ping, releases the services and resets
 * static session and scene fields. processPayload and the ads purchase callbacks let platform code
 * steer scenes from outside the frame loop.
 */
package com.talvovex.warcry;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvovex.jarvis.file.JFileHandle;
import com.talvovex.jarvis.file.JSuperEncryptedFileHandleResolver;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.slark.common.PoolStats;
import com.talvovex.slark.common.AppResources;
import com.talvovex.slark.common.RunSpecific;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.t.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpPingHandler;
import com.talvovex.slark.scenes.CashShopScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.SplashScene;
import com.talvovex.slark.scenes.ConquerScene;
import com.talvovex.slark.scenes.GiftCodeScene;
import com.talvovex.slark.scenes.StoryScene;
import com.talvovex.slark.scenes.SuperBossesScene;
import com.talvovex.slark.scenes.GachaScene;
import com.talvovex.slark.scenes.DailyRewardScene;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.RewardListScene;
import com.talvovex.slark.scenes.ServerBossScene;
import com.talvovex.slark.scenes.PrepareDynamicDataScene;
import com.talvovex.slark.uinew.UiFonts;
import com.talvovex.slark.uinew.UiFactory;
import com.talvovex.slark.utils.PurchaseUtils;
import com.talvovex.slark.utils.PlatformUtils;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.GlobalDailyQuestUtils;
import com.talvovex.jarvis.audio.AudioExtractInZip;
import com.talvovex.jarvis.audio.AudioManager;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.jarvis.input.controller.ControllersManager;
import com.talvovex.jarvis.localsaving.LocalSaver;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.jarvis.scenes.SceneInput;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.Analytics;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.http.HttpApi;
import com.talvovex.slark.network.GameClient;
import com.talvovex.slark.scenes.dev.DevVisualScene;
import com.talvovex.slark.utils.CampaignNavigator;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Application entry point. create builds the shared state held in AppContext, render drives it every
 * frame, and dispose releases it and resets static fields. The class also runs the server ping
 * cycle.
 */
public class WarCryGame implements ApplicationListener {

    // ================================================================================
    // Variables
    // ================================================================================

    /**
     * Created when game created and disposed when game disposed
     */
    private AudioExtractInZip audioExtractInZip;

    /**
     * Set by pauseReal and cleared by resumeReal; while it is true, render skips every update,
     * including the ping countdown.
     */
    private boolean paused = false;
    /**
     * Startup arguments; the one-argument constructor passes an empty array here.
     */
    private final String[] args;

    /**
     * When true, the next ping goes to pingStart instead of pingNormal. It is set on a user
     * change, after a non-blocking ping failure and by checkPingEnd, and cleared when a start ping
     * succeeds.
     */
    private boolean isPingStart = false;
    /**
     * Marks a start ping that follows a user change or an end ping; only such a ping can raise the
     * blocking retry dialog when it fails. It is cleared together with isPingStart on success and
     * on a non-blocking failure.
     */
    private boolean isRealPingStart = false;
    /**
     * Shared callback for every ping request; it is built once in the constructor and reads and
     * writes this instance's ping flags.
     */
    private HttpPingHandler pingHandler;
    /**
     * Seconds left until the next ping. It starts at 0, so the first eligible frame pings at once,
     * and checkPingEnd resets it to 0.
     */
    private float pingCooldownCurrent = 0;
    /**
     * User id seen on the previous eligible frame; it starts at 0, so the first logged-in user
     * with a nonzero id forces a start ping.
     */
    private int lastPingUserId = 0;

    /**
     * False while a ping is in flight; checkPing neither sends nor counts down until the ok path
     * or the non-blocking error path sets it back. The kicked path leaves it false, so pinging
     * stays stopped after a kick.
     */
    private boolean doneHandlingPing = true;

    /**
     * Cleared only by the kicked callback; after that, checkPingEnd sends no end ping.
     */
    private boolean shouldPingEnd = true;

    // ================================================================================
    // Constructor
    // ================================================================================

    public WarCryGame(RunSpecific runSpecific) {
        // Delegates to the main constructor with an empty argument array.
        this(new String[0], runSpecific);
    }

    /**
     * AppContext.runSpecific is set first; later code reads the platform from it.
     */
    public WarCryGame(String[] args, RunSpecific runSpecific) {
        this.args = args;
        AppContext.runSpecific = runSpecific;
        // Hands this instance to the platform layer before any logging or ping setup is done.
        runSpecific.setGame(this);

        // The dev flag turns on all four levels of the game's own Log and sets minlog to DEBUG;
        // otherwise the game's Log is fully silenced and minlog is set to INFO.
        if (CommonConfig.DEV_PRINT_DEBUG_LOG) {
            Log.LOG_DEBUG = true;
            Log.LOG_INFO = true;
            Log.LOG_WARNING = true;
            Log.LOG_ERROR = true;
            com.esotericsoftware.minlog.Log.DEBUG();
        } else {
            Log.LOG_DEBUG = false;
            Log.LOG_INFO = false;
            Log.LOG_WARNING = false;
            Log.LOG_ERROR = false;
            com.esotericsoftware.minlog.Log.INFO();
        }

        // The three callbacks form a small state machine over isPingStart, isRealPingStart and
        // doneHandlingPing, driven by the requests that checkPing and the retry dialog send.
        pingHandler = new HttpPingHandler() {
            @Override
            public void ok() {
                // A success on a start ping clears both start flags, so later pings go through
                // pingNormal. retriveProfile is called only here, and updateProfile on every other
                // success.
                if (isPingStart) {
                    Log.debug("Ping start OK");
                    isPingStart = false;
                    isRealPingStart = false;

                    HttpApi.retriveProfile();
                } else {
                    Log.debug("Ping OK");
                    HttpApi.updateProfile();
                }
                // Set on every success; it lets checkPing resume its countdown from the full
                // cooldown set when the request was sent.
                doneHandlingPing = true;
            }

            @Override
            public void kicked() {
                Log.debug("Ping kicked");
                // The dialog's only action exits the app. doneHandlingPing stays false, so no
                // further ping is sent in the meantime.
                AppContext.topUi.superBar.hide();
                UiUtils.showMessageDialog(
                        AppContext.t.ping_failed_title,
                        AppContext.t.ping_failed_description,
                        new Runnable() {
                            @Override
                            public void run() {
                                Gdx.app.exit();
                            }
                        });
                // Stops checkPingEnd from sending an end ping after a kick, so neither a later
                // pause nor dispose sends one.
                shouldPingEnd = false;
            }

            @Override
            public void canNotRequestOrOtherError() {
                Log.debug("Can not ping or other error");
                // The blocking retry dialog appears only when all three conditions hold: a real
                // start ping, campaign level cl060 won, and didForceUseProfileFromServer set.
                // Example: such a player is offline when the app resumes after a pause;
                // checkPingEnd had set isRealPingStart, so the dialog blocks until a retry
                // succeeds.
                if (isRealPingStart && AppContext.profile.getCampaignUserData("cl060").win &&
                        AppContext.profile.didForceUseProfileFromServer) {
                    final T_ t = AppContext.t;
                    UiUtils.showMessageDialog(
                            t.require_internet_on_startup_title,
                            t.require_internet_on_startup_description,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Retry re-sends the same kind of ping with the same handler.
                                    // doneHandlingPing is still false, so checkPing waits for this
                                    // request instead of sending its own.
                                    if (isPingStart) {
                                        HttpApi.pingStart(pingHandler);
                                    } else {
                                        HttpApi.pingNormal(pingHandler);
                                    }
                                }
                            },
                            0,
                            AppContext.t.retry);
                } else {
                    // Any other failure is tolerated, and the next ping is again a start ping.
                    // Because isRealPingStart is false, a failure of that start ping cannot block
                    // either.
                    isPingStart = true;
                    isRealPingStart = false;

                    // Frees checkPing to try again after a full cooldown, since the countdown was
                    // reset when the failed request went out.
                    doneHandlingPing = true;
                }
            }
        };
    }

    // ================================================================================
    // Private methods
    // ================================================================================

    private void checkPing() {
        // Called once per unpaused frame from render. Each early return below leaves the countdown
        // frozen, so time spent before the main menu, while logged out or while waiting on a reply
        // never counts toward the next ping.
        float cooldown = getPingCooldown();
        // A cooldown of 0 or less turns pinging off. This holds until AppContext.dynamicIndex is set,
        // unless the dev override applies.
        if (cooldown <= 0) {
            return;
        }

        if (!MainMenuScene.hasReachItYet) {
            return;
        }
        if (!LoginUtils.isLoggedIn()) {
            return;
        }
        if (!doneHandlingPing) {
            return;
        }

        // A change of logged-in user, including the first login after launch, forces a start ping
        // marked as real, so its failure may block.
        int userId = AppContext.profile.getUserId();
        if (userId != lastPingUserId) {
            lastPingUserId = userId;
            isPingStart = true;
            isRealPingStart = true;
        }

        // The frame delta is capped at one second, so a stall takes at most 1 off the countdown.
        // For example, with a 30 s cooldown and a 5 s hitch, 29 s remain, not 25.
        pingCooldownCurrent -= Math.min(1, Gdx.graphics.getDeltaTime());
        if (pingCooldownCurrent <= 0) {
            // The countdown restarts when the request is sent, not when its reply arrives, and it
            // stays at the full cooldown until the handler sets doneHandlingPing again.
            pingCooldownCurrent = cooldown;
            doneHandlingPing = false;
            if (isPingStart) {
                HttpApi.pingStart(pingHandler);
            } else {
                HttpApi.pingNormal(pingHandler);
            }
        }
    }

    private void checkPingEnd() {
        // Runs from pauseReal and dispose. It sends an end ping and primes the next checkPing to
        // send a real start ping at once.
        if (!shouldPingEnd) {
            return;
        }

        float cooldown = getPingCooldown();
        if (cooldown <= 0) {
            return;
        }

        if (!MainMenuScene.hasReachItYet) {
            return;
        }
        if (!LoginUtils.isLoggedIn()) {
            return;
        }

        // Both start flags are set and the countdown is zeroed, so the first eligible frame after
        // resume sends pingStart immediately. doneHandlingPing is left as it is, so a ping still
        // in flight must finish first.
        isPingStart = true;
        isRealPingStart = true;
        pingCooldownCurrent = 0;

        // The end ping is given no handler, so its outcome is not observed, and updateProfile runs
        // right after it whatever happens.
        HttpApi.pingEnd(null);
        Log.debug("Ping end");
        HttpApi.updateProfile();
    }

    private float getPingCooldown() {
        // The dev override wins over the server value. Otherwise the cooldown comes from the
        // loaded dynamic index, and it is 0 before the index is loaded or after dispose clears it.
        if (CommonConfig.DEV_USE_FAKE_PING_COOLDOWN) {
            return CommonConfig.DEV_FAKE_PING_COOLDOWN;
        }

        DynamicIndex dynamicIndex = AppContext.dynamicIndex;
        if (dynamicIndex != null) {
            return dynamicIndex.constants.pingCooldown;
        }

        return 0f;
    }

    private void pauseReal() {
        // Setting paused first stops render from updating anything while the rest of the pause
        // runs. Profile and config are saved on every pause, so the data is written even if the
        // app is never resumed.
        paused = true;
        AppContext.profileSaver.save();
        AppContext.configSaver.save();
        checkPingEnd();
        AppContext.gameClient.pause();
        AppContext.sceneManager.pause();
        AppContext.audioManager.pauseBackgroundMusic();
    }

    private void resumeReal() {
        paused = false;

        // The platform resume hook runs before any service restarts. Unlike pauseReal, this sends
        // no ping; checkPing picks up the start ping primed by checkPingEnd.
        AppContext.runSpecific.gameResume();
        // The wrapper exists only on iOS and desktop, where create installed it; on other
        // platforms Gdx.audio is left as is.
        if (audioExtractInZip != null) {
            // Restore the zip-extracting audio wrapper
            Gdx.audio = audioExtractInZip;
        }

        AppContext.gameClient.resume();
        AppContext.sceneManager.resume();
        AppContext.audioManager.resumeBackgroundMusic();
    }

    // ================================================================================
    // Interface ApplicationListener
    // ================================================================================

    @Override
    public void create() {
        // Order matters here: the executors and savers come first, config and profile are loaded
        // before language, fonts and audio read them, and the input list and batch exist before
        // SceneManager is built from them.
        Analytics.startGame();

        // Daemon threads keep pending background work from holding the JVM open on exit; dispose
        // calls shutdownNow on this pool.
        AppContext.backgroundExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }
        });

        AppContext.codeExecutor = new CodeExecutor();

        // Config is loaded and published before the dev mute, so the mute flag changes the same
        // config object that AudioManager reads further down.
        AppContext.configSaver = new LocalSaver<Config>(Config.class,
                JFileHandle.local(CommonConfig.LOCAL_SAVING_KEY, "config"));
        AppContext.configSaver.load();
        AppContext.config = AppContext.configSaver.getData();

        if (CommonConfig.DEV_MUTE_MUSIC) {
            AppContext.config.enableMusic = false;
        }

        AppContext.profileSaver = new LocalSaver<Profile>(Profile.class,
                JFileHandle.local(CommonConfig.LOCAL_SAVING_KEY, "profile"), null);
        // Dev flags can switch off profile saving and sub-file handling before anything is loaded.
        AppContext.profileSaver.setIgnoreSave(CommonConfig.DEV_IGNORE_SAVE_PROFILE);
        AppContext.profileSaver.setIgnoreSubFile(CommonConfig.DEV_IGNORE_PROFILE_SUBFILE);

        // With DEV_IGNORE_LOAD_PROFILE the stored profile is not read and a fresh one is used
        // instead, which also skips the version checks below.
        if (CommonConfig.DEV_IGNORE_LOAD_PROFILE) {
            AppContext.profileSaver.renewWithouSave();
        } else {
            AppContext.profileSaver.load();

            // A nonzero highestGameCodeVersion below 225 requests exit. There is no return after
            // Gdx.app.exit, so the rest of create still runs.
            if (AppContext.profileSaver.getData().highestGameCodeVersion > 0 &&
                    AppContext.profileSaver.getData().highestGameCodeVersion < 225) {
                Gdx.app.exit();
            }
            // A value of 0 or above 255 becomes 255. For example, 300 becomes 255, while 240 stays
            // 240.
            if (AppContext.profileSaver.getData().last_smallest_gamecodeversion == 0 ||
                    AppContext.profileSaver.getData().last_smallest_gamecodeversion > 255) {
                AppContext.profileSaver.getData().last_smallest_gamecodeversion = 255;
            }

            // A profile whose highest version exceeds 255 is kept in memory but no longer saved,
            // and the session is flagged; otherwise the highest version is raised to 255. For
            // example, 230 becomes 255, while 260 stays 260 with saving off.
            if (AppContext.profileSaver.getData().highestGameCodeVersion > 255) {
                AppContext.profileSaver.setIgnoreSave(true);

                AppContext.session.newProfileForOldVersion = true;
            } else {
                AppContext.profileSaver.getData().highestGameCodeVersion = 255;
            }
        }

        AppContext.profile = AppContext.profileSaver.getData();

        AppContext.gameClient = new GameClient();

        // On first run the language comes from the device language code and is written into the
        // profile. hasSelectedLanguage is not changed here, so this branch repeats on each launch
        // while it stays false.
        if (!AppContext.profile.hasSelectedLanguage) {
            RunSpecific.Language language = RunSpecific.Language.getLang(AppContext.runSpecific.getLanguageCode());
            AppContext.profile.language = language;
            AppContext.t = T_.create(language.shortName);
            AppContext.r = AppResources.create(language.shortName);
        } else {
            AppContext.t = T_.create(AppContext.profile.language.shortName);
            AppContext.r = AppResources.create(AppContext.profile.language.shortName);
        }

        // Plain resolution applies under the dev flag. Otherwise internal files go through
        // JSuperEncryptedFileHandleResolver with the key and both postfix lists, or through
        // JFileHandle.internalResolver with the key and the exclusion list only.
        if (CommonConfig.DEV_NOT_ENCRYPT_INTERNAL_RESOURCE) {
            AppContext.resourceManager = new ResourceManager();
        } else {
            if (CommonConfig.USE_SUPER_ENCRYPT_FOR_INTERNAL_RESOURCE) {
                AppContext.resourceManager = new ResourceManager(new JSuperEncryptedFileHandleResolver(
                        CommonConfig.INTERNAL_RESOURCE_KEY,
                        CommonConfig.ENCRYPT_EXCLUDE_POSTFIXES,
                        CommonConfig.COMPRESS_POSTFIXES,
                        new InternalFileHandleResolver(),
                        null));
            } else {
                AppContext.resourceManager = new ResourceManager(JFileHandle.internalResolver(
                        CommonConfig.INTERNAL_RESOURCE_KEY,
                        CommonConfig.ENCRYPT_EXCLUDE_POSTFIXES));
            }
        }

        // Fonts use the profile language, which the branch above has already filled in on first
        // run.
        UiFonts.init(AppContext.profile.language.shortName);

        AppContext.audioManager = new AudioManager(AppContext.config.enableSound,
                AppContext.config.enableMusic);

        DynamicIndex.init();

        // Captures the back and menu keys so that they reach the game's input processors instead
        // of the system's default handling.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        AppContext.inputMultiplexer = new SceneInput.ProcessorList();
        if (AppContext.runSpecific.platform == RunSpecific.Platform.Desktop) {
            // Desktop only: P pauses, R resumes
            AppContext.inputMultiplexer.addFirst(new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    if (keycode == Input.Keys.P) {
                        pauseReal();
                    } else if (keycode == Input.Keys.R) {
                        resumeReal();
                    }
                    // Returning false leaves P and R unmarked as handled, so the key event is not
                    // consumed here.
                    return false;
                }
            });
        }
        Gdx.input.setInputProcessor(AppContext.inputMultiplexer);

        AppContext.controllersManager = new ControllersManager();

        AppContext.batch = new SpriteBatch();
        AppContext.polygonBatch = new PolygonSpriteBatch();

        AppContext.spineRenderer = new SkeletonMeshRenderer();

        // Overscan avoidance applies on TV devices, or everywhere under the dev flag, and is set
        // before UiFactory is created.
        if (CommonConfig.DEV_FORCE_OVERSCAN) {
            CommonConfig.setAvoidOverscan();
        } else {
            if (PlatformUtils.isTv()) {
                CommonConfig.setAvoidOverscan();
            }
        }

        AppContext.ui = new UiFactory();

        Scene initScene;
        // The dev flag skips PrepareDynamicDataScene and picks the first scene directly. Without the flag, every start
        // begins with PrepareDynamicDataScene(false).
        if (CommonConfig.DEV_INGORE_PREPARE_DYNAMIC_DATA) {
            // Inside the dev path the choice runs in order: the visual test hero preview, then the
            // story if not yet played, then HomeScene or MainMenuScene.
            if (CommonConfig.DEV_TEST_VISUAL && !CommonConfig.DEV_TEST_VISUAL_HERO.isEmpty()) {
                initScene = new DevVisualScene(DevVisualScene.PreviewKind.Hero,
                        CommonConfig.DEV_TEST_VISUAL_HERO);
            } else {
                if (!AppContext.config.storyPlayed) {
                    initScene = new StoryScene();
                } else {
                    if (CommonConfig.DEV_IGNORE_MENU_SCENE) {
                        initScene = new HomeScene();
                    } else {
                        initScene = new MainMenuScene();
                    }
                }
            }
        } else {
            initScene = new PrepareDynamicDataScene(false);
        }

        // Every start scene is wrapped in SplashScene. The manager takes the shared batch and
        // input list, which is why both are created above.
        AppContext.sceneManager = new SceneManager(
                AppContext.batch, 20f,
                AppContext.inputMultiplexer, new SplashScene(initScene));
        AppContext.sceneManager.setNormalPushSceneBackColor(0f, 0f, 0f, 0.7f);

        // The platform hook runs only once the scene manager and UI exist.
        AppContext.runSpecific.afterGameCreate();

        // On iOS and desktop, audio goes through a wrapper that extracts files from the zip
        if (AppContext.runSpecific.platform == RunSpecific.Platform.iOS ||
                AppContext.runSpecific.platform == RunSpecific.Platform.Desktop) {

            // Wraps whatever Gdx.audio is at this point. The same instance is reinstalled by
            // resumeReal and released near the end of dispose.
            audioExtractInZip = new AudioExtractInZip(Gdx.audio,
                    AppContext.runSpecific.getExtendedLocalFolder());
            Gdx.audio = audioExtractInZip;
        }

        // A failed beta entrance check requests exit, but create itself does not return early.
        if (CommonConfig.DEV_CHECK_BETA_ENTRACE &&
                !HttpApi.checkBetaEntrance()) {
            Gdx.app.exit();
        }
    }

    @Override
    public void dispose() {
        // This must run before the globals below are cleared. getPingCooldown reads
        // AppContext.dynamicIndex, which is nulled further down and would then turn the end ping off.
        // checkPingEnd also uses the profile.
        checkPingEnd();

        AppContext.runSpecific.dispose();

        // talvovexAds, topUi and dynamicManager are not created in create, so they are
        // null-checked; the other services below are created there unconditionally and are
        // disposed without a check.
        if (AppContext.talvovexAds != null) {
            AppContext.talvovexAds.dispose();
            AppContext.talvovexAds = null;
        }

        AppContext.sceneManager.dispose();
        AppContext.sceneManager = null;

        if (AppContext.topUi != null) {
            AppContext.topUi.dispose();
            AppContext.topUi = null;
        }

        AppContext.ui.dispose();
        AppContext.ui = null;
        AppContext.batch.dispose();
        AppContext.batch = null;
        AppContext.polygonBatch.dispose();
        AppContext.polygonBatch = null;

        AppContext.inputMultiplexer = null;

        Gdx.input.setInputProcessor(null);
        // Once this is null, getPingCooldown returns 0 unless the dev override is on.
        AppContext.dynamicIndex = null;
        DynamicIndex.dispose();
        AppContext.audioManager.dispose();
        if (AppContext.dynamicManager != null) {
            AppContext.dynamicManager.dispose();
            AppContext.dynamicManager = null;
        }
        UiFonts.dispose();
        AppContext.resourceManager.dispose();
        AppContext.resourceManager = null;

        AppContext.r = null;
        AppContext.t = null;

        AppContext.gameClient.dispose();
        AppContext.gameClient = null;

        PoolStats.dispose();

        // Profile and config are written after the scene manager and game client have been
        // disposed, so anything those dispose calls change is included in the save.
        AppContext.profileSaver.save();
        AppContext.profileSaver = null;
        AppContext.profile = null;

        AppContext.configSaver.save();
        AppContext.configSaver = null;
        AppContext.config = null;

        AppContext.codeExecutor.dispose();
        AppContext.codeExecutor = null;

        // shutdownNow interrupts running tasks and returns the queued ones that never started;
        // those are only counted in a warning.
        List<Runnable> notExecuted = AppContext.backgroundExecutor.shutdownNow();
        if (notExecuted.size() > 0) {
            Log.warning("Still have ", notExecuted.size(), " tasks that not executed when dispose game");
        }
        AppContext.backgroundExecutor = null;

        // Logs the resource reference count left after the releases above.
        Log.debug("Total resource references count at the end: ", JResourcePointer.getTotalRefCount());

        AppContext.runSpecific.dispose();
        AppContext.runSpecific = null;

        if (audioExtractInZip != null) {
            audioExtractInZip.dispose();
            audioExtractInZip = null;
        }

        // Session and static scene fields outlive this instance, so they are reset here and a
        // later create in the same process starts from these values; for example,
        // countdownToRecalculateSpecialOffers goes back to 1.
        AppContext.session.needAutoConnectToGameServer = true;
        AppContext.session.campaignBossHttpConditionLastResultMap.clear();
        AppContext.session.openedServerBoss = false;
        AppContext.session.countdownToRecalculateSpecialOffers = 1;
        AppContext.session.noticeAdPlaceDrop = false;
        AppContext.session.noticePvPlaceDrop = false;
        AppContext.session.noticePvPlaceDrop2024 = false;
        AppContext.session.noticeGaPlaceDrop = false;

        // Keeps checkPing idle and makes processPayload park its job again until MainMenuScene is reached.
        MainMenuScene.hasReachItYet = false;
        MainMenuScene.pendingJob = null;

        HomeScene.hasReachItYet = false;

        CashShopScene.useMobileCardForPurchasing = false;

        GiftCodeScene.enableGiftCode = false;

        CampaignNavigator.deviceSpeed = null;

        HomeScene.homeCodeExecutor.clear();
        HomeScene.doneScheduleNotifications = false;
        HttpApi.lastServerTime = null;
        DailyRewardScene.readyOnDate = null;
    }

    @Override
    public void pause() {
        // When the dev flag is set on desktop, system pause is ignored, leaving the P key as the
        // only way to pause there.
        if (AppContext.runSpecific.platform == RunSpecific.Platform.Desktop &&
                CommonConfig.DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP) {
            return;
        }

        pauseReal();
    }

    @Override
    public void render() {
        // While paused nothing advances, including the code executor timer and the ping countdown.
        if (paused) {
            return;
        }
        // The ping check runs before the other updates, so a start ping primed during pause can go
        // out on the first unpaused frame.
        checkPing();

        AppContext.gameClient.update();
        AppContext.sceneManager.update();
        if (AppContext.topUi != null) {
            AppContext.topUi.update();
        }
        AppContext.audioManager.update();
        // The executor gets the raw frame delta, unlike the ping countdown, which caps it at one
        // second.
        AppContext.codeExecutor.update(Gdx.graphics.getDeltaTime());
    }

    public void processPayload(final String payload) {
        // A payload is a keyword, optionally followed by a space and an argument, and the job
        // parses it only when it runs. For example, "campaign_boss X" calls
        // gotoCampaignMapWithBossLevel with "X", while "campaign_boss" alone opens the campaign
        // map; done_farm and gacha_free follow the same shape.
        final Runnable job = new Runnable() {
            @Override
            public void run() {
                Log.debug("process payload: ", payload);
                // startsWith matches any payload that begins with the keyword, so "done_farmX"
                // also lands here; equals is used for the keywords that take no argument.
                if (payload.startsWith("done_farm")) {
                    // Splitting on single spaces uses only parts[1], so "done_farm  X" with two
                    // spaces gives an empty island code, which trim leaves empty.
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String islandCode = parts[1].trim();
                        CampaignNavigator.gotoCampaignMapWithIsland(islandCode);
                    } else {
                        CampaignNavigator.gotoCampaignMap();
                    }
                } else if (payload.startsWith("gacha_free")) {
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String gachaTab = parts[1].trim();
                        AppContext.sceneManager.gotoScene(new GachaScene(gachaTab));
                    } else {
                        AppContext.sceneManager.gotoScene(new GachaScene());
                    }
                } else if (payload.equals("server_boss")) {
                    AppContext.sceneManager.gotoScene(new HomeScene());
                    // ServerBossScene is pushed only for a logged-in player, while conquer_refresh pushes ConquerScene
                    // unconditionally.
                    if (LoginUtils.isLoggedIn()) {
                        AppContext.sceneManager.pushScene(new ServerBossScene());
                    }
                } else if (payload.equals("conquer_refresh")) {
                    AppContext.sceneManager.gotoScene(new HomeScene());
                    AppContext.sceneManager.pushScene(new ConquerScene());
                } else if (payload.startsWith("campaign_boss")) {
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String bossLevelCode = parts[1].trim();
                        CampaignNavigator.gotoCampaignMapWithBossLevel(bossLevelCode);
                    } else {
                        CampaignNavigator.gotoCampaignMap();
                    }
                } else if (payload.equals("global_daily_quest")) {
                    AppContext.sceneManager.gotoScene(new HomeScene());
                    GlobalDailyQuestUtils.openQuestScene(null);
                } else if (payload.equals("super_bosses")) {
                    AppContext.sceneManager.gotoScene(new SuperBossesScene());
                } else {
                    Log.info("payload not processed: ", payload);
                }
            }
        };

        // Until MainMenuScene.hasReachItYet is set, the job is parked in MainMenuScene.pendingJob. Only one job is kept,
        // so a second payload arriving before then replaces the first.
        if (MainMenuScene.hasReachItYet) {
            // The job is queued on AppContext.codeExecutor, which render advances every frame,
            // rather than being run inside this call.
            new ExecutableTask(AppContext.codeExecutor) {
                @Override
                protected void run() {
                    job.run();
                }
            }.addToExecutor();
        } else {
            MainMenuScene.pendingJob = job;
        }
    }

    public void processAdsIapPurchaseSuccessed(String packId, String developerPayload) {
        // AppContext.dynamicIndex is dereferenced without a check, so this must only be called once it is
        // set. Unknown pack ids are only logged.
        DynamicIndex.IapAds.Pack iapAdsPack = AppContext.dynamicIndex.iapAds.getPack(packId);
        if (iapAdsPack != null) {
            // An empty reward list shows no reward scene. A pack with gacha contents also shows
            // the check_gacha_opens_in_gacha dialog, so both can appear for one purchase.
            ArrayList<DynamicIndex.InventoryItem> list = PurchaseUtils.iapAdsPack(iapAdsPack, developerPayload);

            if (list.size() > 0) {
                AppContext.sceneManager.pushScene(new RewardListScene(list));
            }
            if (iapAdsPack.contentsGacha != null && iapAdsPack.contentsGacha.length > 0) {
                UiUtils.showMessageDialog(AppContext.t.check_gacha_opens_in_gacha_title,
                        AppContext.t.check_gacha_opens_in_gacha_description);
            }
        } else {
            Log.debug("ads iap purchase successed but does not have pack ", packId, " in game to process");
        }
    }

    public void processAdsIapVerifyFailed(String packId) {
        // Like the success path, this reads AppContext.dynamicIndex without a null check; a known
        // pack shows both a toast and a help dialog.
        DynamicIndex.IapAds.Pack iapAdsPack = AppContext.dynamicIndex.iapAds.getPack(packId);
        if (iapAdsPack != null) {
            UiUtils.showToast(AppContext.t.purchase_failed);
            UiUtils.showMessageDialog(
                    AppContext.t.iap_verity_failed_help_title,
                    AppContext.t.iap_verity_failed_help_description);
        } else {
            Log.debug("ads iap verify failed but does not have pack ", packId, " in game to process");
        }
    }

    @Override
    public void resize(int width, int height) {
        // topUi is optional here as well, and its viewport is updated separately from the scenes.
        AppContext.sceneManager.resize(width, height);
        if (AppContext.topUi != null) {
            UiUtils.updateUiViewPort(AppContext.topUi, width, height);
        }
    }

    @Override
    public void resume() {
        // Mirrors pause: the same desktop dev flag skips system resume, leaving the R key to
        // resume.
        if (AppContext.runSpecific.platform == RunSpecific.Platform.Desktop &&
                CommonConfig.DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP) {
            return;
        }

        resumeReal();
    }
}
