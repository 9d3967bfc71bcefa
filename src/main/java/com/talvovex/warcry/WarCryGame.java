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
import com.esotericsoftware.minlog.Log;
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
    private com.talvovex.jarvis.audio.AudioExtractInZip audioExtractInZip;

    private boolean paused = false;
    private final String[] args;

    /**
     * isPingStart makes the next request use pingStart instead of pingNormal. isRealPingStart
     * additionally lets a failure block the player with a retry dialog.
     */
    private boolean isPingStart = false;
    private boolean isRealPingStart = false;
    private HttpPingHandler pingHandler;
    private float pingCooldownCurrent = 0;
    private int lastPingUserId = 0;

    /**
     * False from the moment a ping is sent until its handler finishes with it.
     */
    private boolean doneHandlingPing = true;

    private boolean shouldPingEnd = true;

    // ================================================================================
    // Constructor
    // ================================================================================

    public WarCryGame(RunSpecific runSpecific) {
        this(new String[0], runSpecific);
    }

    /**
     * AppContext.runSpecific is set first; later code reads the platform from it.
     */
    public WarCryGame(String[] args, RunSpecific runSpecific) {
        this.args = args;
        com.talvovex.slark.common.AppContext.runSpecific = runSpecific;
        runSpecific.setGame(this);

        // All four jarvis log levels follow the single DEV_PRINT_DEBUG_LOG flag, and minlog is set
        // to DEBUG or INFO to match.
        if (com.talvovex.slark.common.CommonConfig.DEV_PRINT_DEBUG_LOG) {
            com.talvovex.jarvis.log.Log.LOG_DEBUG = true;
            com.talvovex.jarvis.log.Log.LOG_INFO = true;
            com.talvovex.jarvis.log.Log.LOG_WARNING = true;
            com.talvovex.jarvis.log.Log.LOG_ERROR = true;
            Log.DEBUG();
        } else {
            com.talvovex.jarvis.log.Log.LOG_DEBUG = false;
            com.talvovex.jarvis.log.Log.LOG_INFO = false;
            com.talvovex.jarvis.log.Log.LOG_WARNING = false;
            com.talvovex.jarvis.log.Log.LOG_ERROR = false;
            Log.INFO();
        }

        pingHandler = new HttpPingHandler() {
            @Override
            public void ok() {
                // A successful start ping clears both start flags, so later requests use
                // pingNormal. The profile is retrieved after a start ping and updated after a
                // normal one.
                if (isPingStart) {
                    com.talvovex.jarvis.log.Log.debug("Ping start OK");
                    isPingStart = false;
                    isRealPingStart = false;

                    com.talvovex.slark.http.HttpApi.retriveProfile();
                } else {
                    com.talvovex.jarvis.log.Log.debug("Ping OK");
                    com.talvovex.slark.http.HttpApi.updateProfile();
                }
                doneHandlingPing = true;
            }

            @Override
            public void kicked() {
                com.talvovex.jarvis.log.Log.debug("Ping kicked");
                com.talvovex.slark.common.AppContext.topUi.superBar.hide();
                com.talvovex.slark.utils.UiUtils.showMessageDialog(
                        com.talvovex.slark.common.AppContext.t.ping_failed_title,
                        com.talvovex.slark.common.AppContext.t.ping_failed_description,
                        new Runnable() {
                            @Override
                            public void run() {
                                Gdx.app.exit();
                            }
                        });
                // This stops checkPingEnd from sending an end ping on pause or dispose once the
                // session was kicked.
                shouldPingEnd = false;
            }

            @Override
            public void canNotRequestOrOtherError() {
                com.talvovex.jarvis.log.Log.debug("Can not ping or other error");
                // Only a failed real start ping with this profile state blocks the player.
                // doneHandlingPing stays false while the dialog is shown, so checkPing sends
                // nothing else. Retry resends the same kind of ping, and that ping's handler sets
                // the flag again.
                if (isRealPingStart && com.talvovex.slark.common.AppContext.profile.getCampaignUserData("cl060").win &&
                        com.talvovex.slark.common.AppContext.profile.didForceUseProfileFromServer) {
                    final T_ t = com.talvovex.slark.common.AppContext.t;
                    UiUtils.showMessageDialog(
                            t.require_internet_on_startup_title,
                            t.require_internet_on_startup_description,
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (isPingStart) {
                                        com.talvovex.slark.http.HttpApi.pingStart(pingHandler);
                                    } else {
                                        com.talvovex.slark.http.HttpApi.pingNormal(pingHandler);
                                    }
                                }
                            },
                            0,
                            com.talvovex.slark.common.AppContext.t.retry);
                } else {
                    // Any other failure keeps the next request a start ping but not a real one.
                    // Repeated failures are therefore retried quietly on the normal cooldown.
                    isPingStart = true;
                    isRealPingStart = false;

                    doneHandlingPing = true;
                }
            }
        };
    }

    // ================================================================================
    // Private methods
    // ================================================================================

    private void checkPing() {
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
        // No new ping is sent while one is still being handled. kicked() never sets this back to
        // true, so no further pings go out after a kick.
        if (!doneHandlingPing) {
            return;
        }

        int userId = com.talvovex.slark.common.AppContext.profile.getUserId();
        // A change of user id makes the next request a start ping and marks it as real. A real
        // start ping is what allows a failure to show the blocking retry dialog.
        if (userId != lastPingUserId) {
            lastPingUserId = userId;
            isPingStart = true;
            isRealPingStart = true;
        }

        // The frame delta is capped at 1 second, so a long stall lowers the countdown by at most 1
        // per frame. The countdown only moves while doneHandlingPing is true, so the gap between
        // requests is the cooldown plus the reply time. With a cooldown of 30 and a 2 second
        // reply, a request goes out about every 32 seconds.
        pingCooldownCurrent -= Math.min(1, Gdx.graphics.getDeltaTime());
        // pingCooldownCurrent starts at 0, so the first eligible frame sends at once. The
        // countdown is reset when the request goes out, not when the reply arrives.
        if (pingCooldownCurrent <= 0) {
            pingCooldownCurrent = cooldown;
            doneHandlingPing = false;
            if (isPingStart) {
                com.talvovex.slark.http.HttpApi.pingStart(pingHandler);
            } else {
                com.talvovex.slark.http.HttpApi.pingNormal(pingHandler);
            }
        }
    }

    private void checkPingEnd() {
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

        // The flags and countdown are reset so that, after a resume, the first eligible frame
        // sends a real start ping immediately.
        isPingStart = true;
        isRealPingStart = true;
        pingCooldownCurrent = 0;

        // Sent without a handler, so its result never changes the ping flags.
        com.talvovex.slark.http.HttpApi.pingEnd(null);
        com.talvovex.jarvis.log.Log.debug("Ping end");
        com.talvovex.slark.http.HttpApi.updateProfile();
    }

    private float getPingCooldown() {
        if (com.talvovex.slark.common.CommonConfig.DEV_USE_FAKE_PING_COOLDOWN) {
            return com.talvovex.slark.common.CommonConfig.DEV_FAKE_PING_COOLDOWN;
        }

        DynamicIndex dynamicIndex = com.talvovex.slark.common.AppContext.dynamicIndex;
        if (dynamicIndex != null) {
            return dynamicIndex.constants.pingCooldown;
        }

        // Returned while the dynamic index is not loaded. Callers treat 0 as ping disabled.
        return 0f;
    }

    /**
     * Profile and config are saved first, before the end ping and before any subsystem is paused.
     * Setting paused makes render do nothing until resumeReal.
     */
    private void pauseReal() {
        paused = true;
        com.talvovex.slark.common.AppContext.profileSaver.save();
        com.talvovex.slark.common.AppContext.configSaver.save();
        checkPingEnd();
        com.talvovex.slark.common.AppContext.gameClient.pause();
        com.talvovex.slark.common.AppContext.sceneManager.pause();
        com.talvovex.slark.common.AppContext.audioManager.pauseBackgroundMusic();
    }

    private void resumeReal() {
        paused = false;

        // gameResume runs first, so the wrapper reassigned next replaces whatever Gdx.audio holds
        // at that point.
        com.talvovex.slark.common.AppContext.runSpecific.gameResume();
        if (audioExtractInZip != null) {
            // Restore the zip-extracting audio wrapper
            Gdx.audio = audioExtractInZip;
        }

        com.talvovex.slark.common.AppContext.gameClient.resume();
        com.talvovex.slark.common.AppContext.sceneManager.resume();
        com.talvovex.slark.common.AppContext.audioManager.resumeBackgroundMusic();
    }

    // ================================================================================
    // Interface ApplicationListener
    // ================================================================================

    @Override
    public void create() {
        com.talvovex.slark.common.Analytics.startGame();

        // Daemon threads do not keep the JVM alive at exit. dispose stops this pool with
        // shutdownNow, so queued tasks may never run.
        com.talvovex.slark.common.AppContext.backgroundExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }
        });

        com.talvovex.slark.common.AppContext.codeExecutor = new com.talvovex.jarvis.core.CodeExecutor();

        com.talvovex.slark.common.AppContext.configSaver = new com.talvovex.jarvis.localsaving.LocalSaver<Config>(Config.class,
                JFileHandle.local(com.talvovex.slark.common.CommonConfig.LOCAL_SAVING_KEY, "config"));
        com.talvovex.slark.common.AppContext.configSaver.load();
        com.talvovex.slark.common.AppContext.config = com.talvovex.slark.common.AppContext.configSaver.getData();

        // Applied before audioManager is built below, since audioManager receives
        // config.enableMusic when it is constructed.
        if (com.talvovex.slark.common.CommonConfig.DEV_MUTE_MUSIC) {
            com.talvovex.slark.common.AppContext.config.enableMusic = false;
        }

        com.talvovex.slark.common.AppContext.profileSaver = new com.talvovex.jarvis.localsaving.LocalSaver<Profile>(Profile.class,
                JFileHandle.local(com.talvovex.slark.common.CommonConfig.LOCAL_SAVING_KEY, "profile"), null);
        com.talvovex.slark.common.AppContext.profileSaver.setIgnoreSave(com.talvovex.slark.common.CommonConfig.DEV_IGNORE_SAVE_PROFILE);
        com.talvovex.slark.common.AppContext.profileSaver.setIgnoreSubFile(com.talvovex.slark.common.CommonConfig.DEV_IGNORE_PROFILE_SUBFILE);

        if (com.talvovex.slark.common.CommonConfig.DEV_IGNORE_LOAD_PROFILE) {
            com.talvovex.slark.common.AppContext.profileSaver.renewWithouSave();
        } else {
            com.talvovex.slark.common.AppContext.profileSaver.load();

            // Rules for the stored version. 0 passes. 1 to 224 exits the app. 225 to 255 is raised
            // to 255 below. Above 255 the value is kept as it is, and saving is turned off so this
            // run never overwrites the file. For example, 230 becomes 255, while 300 stays 300
            // with saves disabled.
            if (com.talvovex.slark.common.AppContext.profileSaver.getData().highestGameCodeVersion > 0 &&
                    com.talvovex.slark.common.AppContext.profileSaver.getData().highestGameCodeVersion < 225) {
                Gdx.app.exit();
            }
            // Kept within 1..255. A value of 0 or 300 becomes 255, while 240 stays 240.
            if (com.talvovex.slark.common.AppContext.profileSaver.getData().last_smallest_gamecodeversion == 0 ||
                    com.talvovex.slark.common.AppContext.profileSaver.getData().last_smallest_gamecodeversion > 255) {
                com.talvovex.slark.common.AppContext.profileSaver.getData().last_smallest_gamecodeversion = 255;
            }

            if (com.talvovex.slark.common.AppContext.profileSaver.getData().highestGameCodeVersion > 255) {
                com.talvovex.slark.common.AppContext.profileSaver.setIgnoreSave(true);

                com.talvovex.slark.common.AppContext.session.newProfileForOldVersion = true;
            } else {
                com.talvovex.slark.common.AppContext.profileSaver.getData().highestGameCodeVersion = 255;
            }
        }

        com.talvovex.slark.common.AppContext.profile = com.talvovex.slark.common.AppContext.profileSaver.getData();

        com.talvovex.slark.common.AppContext.gameClient = new com.talvovex.slark.network.GameClient();

        // The device language is applied, but hasSelectedLanguage stays false, so it is read again
        // on every start until the player picks one. t and r are created here because u.init and
        // the scenes below use the language.
        if (!com.talvovex.slark.common.AppContext.profile.hasSelectedLanguage) {
            RunSpecific.Language language = RunSpecific.Language.getLang(com.talvovex.slark.common.AppContext.runSpecific.getLanguageCode());
            com.talvovex.slark.common.AppContext.profile.language = language;
            com.talvovex.slark.common.AppContext.t = T_.create(language.shortName);
            com.talvovex.slark.common.AppContext.r = AppResources.create(language.shortName);
        } else {
            com.talvovex.slark.common.AppContext.t = T_.create(com.talvovex.slark.common.AppContext.profile.language.shortName);
            com.talvovex.slark.common.AppContext.r = AppResources.create(com.talvovex.slark.common.AppContext.profile.language.shortName);
        }

        // Internal resources are read in plain form only under the dev flag. Otherwise, one of two
        // resolvers keyed by INTERNAL_RESOURCE_KEY is used, and both receive the same
        // ENCRYPT_EXCLUDE_POSTFIXES list.
        if (com.talvovex.slark.common.CommonConfig.DEV_NOT_ENCRYPT_INTERNAL_RESOURCE) {
            com.talvovex.slark.common.AppContext.resourceManager = new ResourceManager();
        } else {
            if (com.talvovex.slark.common.CommonConfig.USE_SUPER_ENCRYPT_FOR_INTERNAL_RESOURCE) {
                com.talvovex.slark.common.AppContext.resourceManager = new ResourceManager(new JSuperEncryptedFileHandleResolver(
                        com.talvovex.slark.common.CommonConfig.INTERNAL_RESOURCE_KEY,
                        com.talvovex.slark.common.CommonConfig.ENCRYPT_EXCLUDE_POSTFIXES,
                        com.talvovex.slark.common.CommonConfig.COMPRESS_POSTFIXES,
                        new InternalFileHandleResolver(),
                        null));
            } else {
                com.talvovex.slark.common.AppContext.resourceManager = new ResourceManager(JFileHandle.internalResolver(
                        com.talvovex.slark.common.CommonConfig.INTERNAL_RESOURCE_KEY,
                        com.talvovex.slark.common.CommonConfig.ENCRYPT_EXCLUDE_POSTFIXES));
            }
        }

        UiFonts.init(com.talvovex.slark.common.AppContext.profile.language.shortName);

        com.talvovex.slark.common.AppContext.audioManager = new com.talvovex.jarvis.audio.AudioManager(com.talvovex.slark.common.AppContext.config.enableSound,
                com.talvovex.slark.common.AppContext.config.enableMusic);

        DynamicIndex.init();

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        com.talvovex.slark.common.AppContext.inputMultiplexer = new com.talvovex.jarvis.scenes.SceneInput.ProcessorList();
        if (com.talvovex.slark.common.AppContext.runSpecific.platform == RunSpecific.Platform.Desktop) {
            // Desktop only: P pauses, R resumes
            com.talvovex.slark.common.AppContext.inputMultiplexer.addFirst(new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    // Returns false so that P and R still reach the other processors. addFirst
                    // lets this handler see keys before them.
                    if (keycode == Input.Keys.P) {
                        pauseReal();
                    } else if (keycode == Input.Keys.R) {
                        resumeReal();
                    }
                    return false;
                }
            });
        }
        Gdx.input.setInputProcessor(com.talvovex.slark.common.AppContext.inputMultiplexer);

        com.talvovex.slark.common.AppContext.controllersManager = new com.talvovex.jarvis.input.controller.ControllersManager();

        com.talvovex.slark.common.AppContext.batch = new SpriteBatch();
        com.talvovex.slark.common.AppContext.polygonBatch = new PolygonSpriteBatch();

        com.talvovex.slark.common.AppContext.spineRenderer = new SkeletonMeshRenderer();

        // Overscan avoidance is applied on TV devices, or everywhere when the dev flag forces it.
        if (com.talvovex.slark.common.CommonConfig.DEV_FORCE_OVERSCAN) {
            com.talvovex.slark.common.CommonConfig.setAvoidOverscan();
        } else {
            if (PlatformUtils.isTv()) {
                com.talvovex.slark.common.CommonConfig.setAvoidOverscan();
            }
        }

        com.talvovex.slark.common.AppContext.ui = new UiFactory();

        com.talvovex.jarvis.scenes.Scene initScene;
        // The dev flag skips PrepareDynamicDataScene and picks the first scene directly. Without the flag, every start
        // begins with PrepareDynamicDataScene(false).
        if (com.talvovex.slark.common.CommonConfig.DEV_INGORE_PREPARE_DYNAMIC_DATA) {
            if (com.talvovex.slark.common.CommonConfig.DEV_TEST_VISUAL && !com.talvovex.slark.common.CommonConfig.DEV_TEST_VISUAL_HERO.isEmpty()) {
                initScene = new com.talvovex.slark.scenes.dev.DevVisualScene(com.talvovex.slark.scenes.dev.DevVisualScene.PreviewKind.Hero,
                        com.talvovex.slark.common.CommonConfig.DEV_TEST_VISUAL_HERO);
            } else {
                if (!com.talvovex.slark.common.AppContext.config.storyPlayed) {
                    initScene = new StoryScene();
                } else {
                    if (com.talvovex.slark.common.CommonConfig.DEV_IGNORE_MENU_SCENE) {
                        initScene = new HomeScene();
                    } else {
                        initScene = new MainMenuScene();
                    }
                }
            }
        } else {
            initScene = new PrepareDynamicDataScene(false);
        }

        com.talvovex.slark.common.AppContext.sceneManager = new com.talvovex.jarvis.scenes.SceneManager(
                com.talvovex.slark.common.AppContext.batch, 20f,
                com.talvovex.slark.common.AppContext.inputMultiplexer, new SplashScene(initScene));
        // Black at 70% alpha is drawn behind pushed scenes.
        com.talvovex.slark.common.AppContext.sceneManager.setNormalPushSceneBackColor(0f, 0f, 0f, 0.7f);

        com.talvovex.slark.common.AppContext.runSpecific.afterGameCreate();

        // On iOS and desktop, audio goes through a wrapper that extracts files from the zip
        if (com.talvovex.slark.common.AppContext.runSpecific.platform == RunSpecific.Platform.iOS ||
                com.talvovex.slark.common.AppContext.runSpecific.platform == RunSpecific.Platform.Desktop) {

            // Wraps the Gdx.audio in place at this point. It is kept in a field so resumeReal can
            // reinstall it and dispose can release it.
            audioExtractInZip = new com.talvovex.jarvis.audio.AudioExtractInZip(Gdx.audio,
                    com.talvovex.slark.common.AppContext.runSpecific.getExtendedLocalFolder());
            Gdx.audio = audioExtractInZip;
        }

        if (com.talvovex.slark.common.CommonConfig.DEV_CHECK_BETA_ENTRACE &&
                !com.talvovex.slark.http.HttpApi.checkBetaEntrance()) {
            Gdx.app.exit();
        }
    }

    @Override
    public void dispose() {
        // This must run before the globals below are cleared. getPingCooldown reads
        // AppContext.dynamicIndex, which is nulled further down and would then turn the end ping off.
        // checkPingEnd also uses the profile.
        checkPingEnd();

        com.talvovex.slark.common.AppContext.runSpecific.dispose();

        if (com.talvovex.slark.common.AppContext.talvovexAds != null) {
            com.talvovex.slark.common.AppContext.talvovexAds.dispose();
            com.talvovex.slark.common.AppContext.talvovexAds = null;
        }

        // Scenes are disposed before ui and batch, which the scene manager was built with.
        com.talvovex.slark.common.AppContext.sceneManager.dispose();
        com.talvovex.slark.common.AppContext.sceneManager = null;

        if (com.talvovex.slark.common.AppContext.topUi != null) {
            com.talvovex.slark.common.AppContext.topUi.dispose();
            com.talvovex.slark.common.AppContext.topUi = null;
        }

        com.talvovex.slark.common.AppContext.ui.dispose();
        com.talvovex.slark.common.AppContext.ui = null;
        com.talvovex.slark.common.AppContext.batch.dispose();
        com.talvovex.slark.common.AppContext.batch = null;
        com.talvovex.slark.common.AppContext.polygonBatch.dispose();
        com.talvovex.slark.common.AppContext.polygonBatch = null;

        com.talvovex.slark.common.AppContext.inputMultiplexer = null;

        Gdx.input.setInputProcessor(null);
        com.talvovex.slark.common.AppContext.dynamicIndex = null;
        DynamicIndex.dispose();
        com.talvovex.slark.common.AppContext.audioManager.dispose();
        if (com.talvovex.slark.common.AppContext.dynamicManager != null) {
            com.talvovex.slark.common.AppContext.dynamicManager.dispose();
            com.talvovex.slark.common.AppContext.dynamicManager = null;
        }
        UiFonts.dispose();
        com.talvovex.slark.common.AppContext.resourceManager.dispose();
        com.talvovex.slark.common.AppContext.resourceManager = null;

        com.talvovex.slark.common.AppContext.r = null;
        com.talvovex.slark.common.AppContext.t = null;

        com.talvovex.slark.common.AppContext.gameClient.dispose();
        com.talvovex.slark.common.AppContext.gameClient = null;

        PoolStats.dispose();

        com.talvovex.slark.common.AppContext.profileSaver.save();
        com.talvovex.slark.common.AppContext.profileSaver = null;
        com.talvovex.slark.common.AppContext.profile = null;

        com.talvovex.slark.common.AppContext.configSaver.save();
        com.talvovex.slark.common.AppContext.configSaver = null;
        com.talvovex.slark.common.AppContext.config = null;

        com.talvovex.slark.common.AppContext.codeExecutor.dispose();
        com.talvovex.slark.common.AppContext.codeExecutor = null;

        // shutdownNow interrupts running tasks and returns queued ones that never started. Those
        // are dropped and only counted in the log.
        List<Runnable> notExecuted = com.talvovex.slark.common.AppContext.backgroundExecutor.shutdownNow();
        if (notExecuted.size() > 0) {
            com.talvovex.jarvis.log.Log.warning("Still have ", notExecuted.size(), " tasks that not executed when dispose game");
        }
        com.talvovex.slark.common.AppContext.backgroundExecutor = null;

        com.talvovex.jarvis.log.Log.debug("Total resource references count at the end: ", JResourcePointer.getTotalRefCount());

        com.talvovex.slark.common.AppContext.runSpecific.dispose();
        com.talvovex.slark.common.AppContext.runSpecific = null;

        if (audioExtractInZip != null) {
            audioExtractInZip.dispose();
            audioExtractInZip = null;
        }

        // Static state outlives dispose while the classes stay loaded, so a later create in the
        // same process would see these values. They are put back to their starting values here.
        com.talvovex.slark.common.AppContext.session.needAutoConnectToGameServer = true;
        com.talvovex.slark.common.AppContext.session.campaignBossHttpConditionLastResultMap.clear();
        com.talvovex.slark.common.AppContext.session.openedServerBoss = false;
        com.talvovex.slark.common.AppContext.session.countdownToRecalculateSpecialOffers = 1;
        com.talvovex.slark.common.AppContext.session.noticeAdPlaceDrop = false;
        com.talvovex.slark.common.AppContext.session.noticePvPlaceDrop = false;
        com.talvovex.slark.common.AppContext.session.noticePvPlaceDrop2024 = false;
        com.talvovex.slark.common.AppContext.session.noticeGaPlaceDrop = false;

        // Keeps checkPing idle and makes processPayload park its job again until MainMenuScene is reached.
        MainMenuScene.hasReachItYet = false;
        MainMenuScene.pendingJob = null;

        HomeScene.hasReachItYet = false;

        CashShopScene.useMobileCardForPurchasing = false;

        GiftCodeScene.enableGiftCode = false;

        com.talvovex.slark.utils.CampaignNavigator.deviceSpeed = null;

        HomeScene.homeCodeExecutor.clear();
        HomeScene.doneScheduleNotifications = false;
        com.talvovex.slark.http.HttpApi.lastServerTime = null;
        DailyRewardScene.readyOnDate = null;
    }

    @Override
    public void pause() {
        // pause and resume use the same check. On desktop with this flag both are skipped, so
        // paused never changes.
        if (com.talvovex.slark.common.AppContext.runSpecific.platform == RunSpecific.Platform.Desktop &&
                com.talvovex.slark.common.CommonConfig.DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP) {
            return;
        }

        pauseReal();
    }

    @Override
    public void render() {
        // While paused nothing updates, including the ping countdown.
        if (paused) {
            return;
        }
        checkPing();

        com.talvovex.slark.common.AppContext.gameClient.update();
        com.talvovex.slark.common.AppContext.sceneManager.update();
        if (com.talvovex.slark.common.AppContext.topUi != null) {
            com.talvovex.slark.common.AppContext.topUi.update();
        }
        com.talvovex.slark.common.AppContext.audioManager.update();
        // The executor receives the raw frame delta, unlike the ping countdown, which caps it.
        com.talvovex.slark.common.AppContext.codeExecutor.update(Gdx.graphics.getDeltaTime());
    }

    public void processPayload(final String payload) {
        final Runnable job = new Runnable() {
            @Override
            public void run() {
                com.talvovex.jarvis.log.Log.debug("process payload: ", payload);
                // Prefix matches take the second space-separated token as their argument; for
                // example, "campaign_boss abc" passes "abc". Without a token, the plain campaign
                // map is opened. Exact matches take no argument.
                if (payload.startsWith("done_farm")) {
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String islandCode = parts[1].trim();
                        com.talvovex.slark.utils.CampaignNavigator.gotoCampaignMapWithIsland(islandCode);
                    } else {
                        com.talvovex.slark.utils.CampaignNavigator.gotoCampaignMap();
                    }
                } else if (payload.startsWith("gacha_free")) {
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String gachaTab = parts[1].trim();
                        com.talvovex.slark.common.AppContext.sceneManager.gotoScene(new GachaScene(gachaTab));
                    } else {
                        com.talvovex.slark.common.AppContext.sceneManager.gotoScene(new GachaScene());
                    }
                } else if (payload.equals("server_boss")) {
                    com.talvovex.slark.common.AppContext.sceneManager.gotoScene(new HomeScene());
                    // ServerBossScene is pushed only for a logged-in player, while conquer_refresh pushes ConquerScene
                    // unconditionally.
                    if (LoginUtils.isLoggedIn()) {
                        com.talvovex.slark.common.AppContext.sceneManager.pushScene(new ServerBossScene());
                    }
                } else if (payload.equals("conquer_refresh")) {
                    com.talvovex.slark.common.AppContext.sceneManager.gotoScene(new HomeScene());
                    com.talvovex.slark.common.AppContext.sceneManager.pushScene(new ConquerScene());
                } else if (payload.startsWith("campaign_boss")) {
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String bossLevelCode = parts[1].trim();
                        com.talvovex.slark.utils.CampaignNavigator.gotoCampaignMapWithBossLevel(bossLevelCode);
                    } else {
                        com.talvovex.slark.utils.CampaignNavigator.gotoCampaignMap();
                    }
                } else if (payload.equals("global_daily_quest")) {
                    com.talvovex.slark.common.AppContext.sceneManager.gotoScene(new HomeScene());
                    GlobalDailyQuestUtils.openQuestScene(null);
                } else if (payload.equals("super_bosses")) {
                    com.talvovex.slark.common.AppContext.sceneManager.gotoScene(new SuperBossesScene());
                } else {
                    com.talvovex.jarvis.log.Log.info("payload not processed: ", payload);
                }
            }
        };

        // Until MainMenuScene.hasReachItYet is set, the job is parked in MainMenuScene.pendingJob. Only one job is kept,
        // so a second payload arriving before then replaces the first.
        if (MainMenuScene.hasReachItYet) {
            new com.talvovex.jarvis.core.ExecutableTask(com.talvovex.slark.common.AppContext.codeExecutor) {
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
        DynamicIndex.IapAds.Pack iapAdsPack = com.talvovex.slark.common.AppContext.dynamicIndex.iapAds.getPack(packId);
        if (iapAdsPack != null) {
            ArrayList<DynamicIndex.InventoryItem> list = PurchaseUtils.iapAdsPack(iapAdsPack, developerPayload);

            if (list.size() > 0) {
                com.talvovex.slark.common.AppContext.sceneManager.pushScene(new RewardListScene(list));
            }
            // The reward scene and this dialog are independent. A pack with both item rewards and
            // gacha contents shows both.
            if (iapAdsPack.contentsGacha != null && iapAdsPack.contentsGacha.length > 0) {
                UiUtils.showMessageDialog(com.talvovex.slark.common.AppContext.t.check_gacha_opens_in_gacha_title,
                        com.talvovex.slark.common.AppContext.t.check_gacha_opens_in_gacha_description);
            }
        } else {
            com.talvovex.jarvis.log.Log.debug("ads iap purchase successed but does not have pack ", packId, " in game to process");
        }
    }

    public void processAdsIapVerifyFailed(String packId) {
        DynamicIndex.IapAds.Pack iapAdsPack = com.talvovex.slark.common.AppContext.dynamicIndex.iapAds.getPack(packId);
        if (iapAdsPack != null) {
            UiUtils.showToast(com.talvovex.slark.common.AppContext.t.purchase_failed);
            UiUtils.showMessageDialog(
                    com.talvovex.slark.common.AppContext.t.iap_verity_failed_help_title,
                    com.talvovex.slark.common.AppContext.t.iap_verity_failed_help_description);
        } else {
            com.talvovex.jarvis.log.Log.debug("ads iap verify failed but does not have pack ", packId, " in game to process");
        }
    }

    @Override
    public void resize(int width, int height) {
        com.talvovex.slark.common.AppContext.sceneManager.resize(width, height);
        if (com.talvovex.slark.common.AppContext.topUi != null) {
            UiUtils.updateUiViewPort(com.talvovex.slark.common.AppContext.topUi, width, height);
        }
    }

    @Override
    public void resume() {
        if (com.talvovex.slark.common.AppContext.runSpecific.platform == RunSpecific.Platform.Desktop &&
                com.talvovex.slark.common.CommonConfig.DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP) {
            return;
        }

        resumeReal();
    }
}
