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
import com.talvovex.slark.common.f_2;
import com.talvovex.slark.common.g_2;
import com.talvovex.slark.common.i_2;
import com.talvovex.slark.common.j_2;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.t.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpPingHandler;
import com.talvovex.slark.scenes.c1;
import com.talvovex.slark.scenes.f4;
import com.talvovex.slark.scenes.f6;
import com.talvovex.slark.scenes.g1;
import com.talvovex.slark.scenes.g2;
import com.talvovex.slark.scenes.g6;
import com.talvovex.slark.scenes.i6;
import com.talvovex.slark.scenes.j2;
import com.talvovex.slark.scenes.l2;
import com.talvovex.slark.scenes.o3;
import com.talvovex.slark.scenes.o5;
import com.talvovex.slark.scenes.v5;
import com.talvovex.slark.scenes.z1;
import com.talvovex.slark.uinew.u;
import com.talvovex.slark.uinew.x;
import com.talvovex.slark.utils.a0;
import com.talvovex.slark.utils.c0;
import com.talvovex.slark.utils.n0;
import com.talvovex.slark.utils.o0;
import com.talvovex.slark.utils.q;
import com.esotericsoftware.minlog.Log;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Application entry point. create builds the shared state held in e_2, render drives it every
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
    private com.talvovex.jarvis.audio.a_2 audioExtractInZip;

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

    public WarCryGame(j_2 runSpecific) {
        this(new String[0], runSpecific);
    }

    /**
     * e_2.runSpecific is set first; later code reads the platform from it.
     */
    public WarCryGame(String[] args, j_2 runSpecific) {
        this.args = args;
        com.talvovex.slark.common.e_2.runSpecific = runSpecific;
        runSpecific.setGame(this);

        // All four jarvis log levels follow the single DEV_PRINT_DEBUG_LOG flag, and minlog is set
        // to DEBUG or INFO to match.
        if (com.talvovex.slark.common.b_2.DEV_PRINT_DEBUG_LOG) {
            com.talvovex.jarvis.log.a_2.LOG_DEBUG = true;
            com.talvovex.jarvis.log.a_2.LOG_INFO = true;
            com.talvovex.jarvis.log.a_2.LOG_WARNING = true;
            com.talvovex.jarvis.log.a_2.LOG_ERROR = true;
            Log.DEBUG();
        } else {
            com.talvovex.jarvis.log.a_2.LOG_DEBUG = false;
            com.talvovex.jarvis.log.a_2.LOG_INFO = false;
            com.talvovex.jarvis.log.a_2.LOG_WARNING = false;
            com.talvovex.jarvis.log.a_2.LOG_ERROR = false;
            Log.INFO();
        }

        pingHandler = new HttpPingHandler() {
            @Override
            public void ok() {
                // A successful start ping clears both start flags, so later requests use
                // pingNormal. The profile is retrieved after a start ping and updated after a
                // normal one.
                if (isPingStart) {
                    com.talvovex.jarvis.log.a_2.debug("Ping start OK");
                    isPingStart = false;
                    isRealPingStart = false;

                    com.talvovex.slark.http.b_2.retriveProfile();
                } else {
                    com.talvovex.jarvis.log.a_2.debug("Ping OK");
                    com.talvovex.slark.http.b_2.updateProfile();
                }
                doneHandlingPing = true;
            }

            @Override
            public void kicked() {
                com.talvovex.jarvis.log.a_2.debug("Ping kicked");
                com.talvovex.slark.common.e_2.topUi.superBar.hide();
                com.talvovex.slark.utils.n0.showMessageDialog(
                        com.talvovex.slark.common.e_2.t.ping_failed_title,
                        com.talvovex.slark.common.e_2.t.ping_failed_description,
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
                com.talvovex.jarvis.log.a_2.debug("Can not ping or other error");
                // Only a failed real start ping with this profile state blocks the player.
                // doneHandlingPing stays false while the dialog is shown, so checkPing sends
                // nothing else. Retry resends the same kind of ping, and that ping's handler sets
                // the flag again.
                if (isRealPingStart && com.talvovex.slark.common.e_2.profile.getCampaignUserData("cl060").win &&
                        com.talvovex.slark.common.e_2.profile.didForceUseProfileFromServer) {
                    final T_ t = com.talvovex.slark.common.e_2.t;
                    n0.showMessageDialog(
                            t.require_internet_on_startup_title,
                            t.require_internet_on_startup_description,
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (isPingStart) {
                                        com.talvovex.slark.http.b_2.pingStart(pingHandler);
                                    } else {
                                        com.talvovex.slark.http.b_2.pingNormal(pingHandler);
                                    }
                                }
                            },
                            0,
                            com.talvovex.slark.common.e_2.t.retry);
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
        // A cooldown of 0 or less turns pinging off. This holds until e_2.dynamicIndex is set,
        // unless the dev override applies.
        if (cooldown <= 0) {
            return;
        }

        if (!f4.hasReachItYet) {
            return;
        }
        if (!o0.isLoggedIn()) {
            return;
        }
        // No new ping is sent while one is still being handled. kicked() never sets this back to
        // true, so no further pings go out after a kick.
        if (!doneHandlingPing) {
            return;
        }

        int userId = com.talvovex.slark.common.e_2.profile.getUserId();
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
                com.talvovex.slark.http.b_2.pingStart(pingHandler);
            } else {
                com.talvovex.slark.http.b_2.pingNormal(pingHandler);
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

        if (!f4.hasReachItYet) {
            return;
        }
        if (!o0.isLoggedIn()) {
            return;
        }

        // The flags and countdown are reset so that, after a resume, the first eligible frame
        // sends a real start ping immediately.
        isPingStart = true;
        isRealPingStart = true;
        pingCooldownCurrent = 0;

        // Sent without a handler, so its result never changes the ping flags.
        com.talvovex.slark.http.b_2.pingEnd(null);
        com.talvovex.jarvis.log.a_2.debug("Ping end");
        com.talvovex.slark.http.b_2.updateProfile();
    }

    private float getPingCooldown() {
        if (com.talvovex.slark.common.b_2.DEV_USE_FAKE_PING_COOLDOWN) {
            return com.talvovex.slark.common.b_2.DEV_FAKE_PING_COOLDOWN;
        }

        DynamicIndex dynamicIndex = com.talvovex.slark.common.e_2.dynamicIndex;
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
        com.talvovex.slark.common.e_2.profileSaver.save();
        com.talvovex.slark.common.e_2.configSaver.save();
        checkPingEnd();
        com.talvovex.slark.common.e_2.gameClient.pause();
        com.talvovex.slark.common.e_2.sceneManager.pause();
        com.talvovex.slark.common.e_2.audioManager.pauseBackgroundMusic();
    }

    private void resumeReal() {
        paused = false;

        // gameResume runs first, so the wrapper reassigned next replaces whatever Gdx.audio holds
        // at that point.
        com.talvovex.slark.common.e_2.runSpecific.gameResume();
        if (audioExtractInZip != null) {
            // Restore the zip-extracting audio wrapper
            Gdx.audio = audioExtractInZip;
        }

        com.talvovex.slark.common.e_2.gameClient.resume();
        com.talvovex.slark.common.e_2.sceneManager.resume();
        com.talvovex.slark.common.e_2.audioManager.resumeBackgroundMusic();
    }

    // ================================================================================
    // Interface ApplicationListener
    // ================================================================================

    @Override
    public void create() {
        com.talvovex.slark.common.a_2.startGame();

        // Daemon threads do not keep the JVM alive at exit. dispose stops this pool with
        // shutdownNow, so queued tasks may never run.
        com.talvovex.slark.common.e_2.backgroundExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }
        });

        com.talvovex.slark.common.e_2.codeExecutor = new com.talvovex.jarvis.core.e_2();

        com.talvovex.slark.common.e_2.configSaver = new com.talvovex.jarvis.localsaving.a_2<Config>(Config.class,
                JFileHandle.local(com.talvovex.slark.common.b_2.LOCAL_SAVING_KEY, "config"));
        com.talvovex.slark.common.e_2.configSaver.load();
        com.talvovex.slark.common.e_2.config = com.talvovex.slark.common.e_2.configSaver.getData();

        // Applied before audioManager is built below, since audioManager receives
        // config.enableMusic when it is constructed.
        if (com.talvovex.slark.common.b_2.DEV_MUTE_MUSIC) {
            com.talvovex.slark.common.e_2.config.enableMusic = false;
        }

        com.talvovex.slark.common.e_2.profileSaver = new com.talvovex.jarvis.localsaving.a_2<Profile>(Profile.class,
                JFileHandle.local(com.talvovex.slark.common.b_2.LOCAL_SAVING_KEY, "profile"), null);
        com.talvovex.slark.common.e_2.profileSaver.setIgnoreSave(com.talvovex.slark.common.b_2.DEV_IGNORE_SAVE_PROFILE);
        com.talvovex.slark.common.e_2.profileSaver.setIgnoreSubFile(com.talvovex.slark.common.b_2.DEV_IGNORE_PROFILE_SUBFILE);

        if (com.talvovex.slark.common.b_2.DEV_IGNORE_LOAD_PROFILE) {
            com.talvovex.slark.common.e_2.profileSaver.renewWithouSave();
        } else {
            com.talvovex.slark.common.e_2.profileSaver.load();

            // Rules for the stored version. 0 passes. 1 to 224 exits the app. 225 to 255 is raised
            // to 255 below. Above 255 the value is kept as it is, and saving is turned off so this
            // run never overwrites the file. For example, 230 becomes 255, while 300 stays 300
            // with saves disabled.
            if (com.talvovex.slark.common.e_2.profileSaver.getData().highestGameCodeVersion > 0 &&
                    com.talvovex.slark.common.e_2.profileSaver.getData().highestGameCodeVersion < 225) {
                Gdx.app.exit();
            }
            // Kept within 1..255. A value of 0 or 300 becomes 255, while 240 stays 240.
            if (com.talvovex.slark.common.e_2.profileSaver.getData().last_smallest_gamecodeversion == 0 ||
                    com.talvovex.slark.common.e_2.profileSaver.getData().last_smallest_gamecodeversion > 255) {
                com.talvovex.slark.common.e_2.profileSaver.getData().last_smallest_gamecodeversion = 255;
            }

            if (com.talvovex.slark.common.e_2.profileSaver.getData().highestGameCodeVersion > 255) {
                com.talvovex.slark.common.e_2.profileSaver.setIgnoreSave(true);

                com.talvovex.slark.common.e_2.a_2.newProfileForOldVersion = true;
            } else {
                com.talvovex.slark.common.e_2.profileSaver.getData().highestGameCodeVersion = 255;
            }
        }

        com.talvovex.slark.common.e_2.profile = com.talvovex.slark.common.e_2.profileSaver.getData();

        com.talvovex.slark.common.e_2.gameClient = new com.talvovex.slark.network.a_2();

        // The device language is applied, but hasSelectedLanguage stays false, so it is read again
        // on every start until the player picks one. t and r are created here because u.init and
        // the scenes below use the language.
        if (!com.talvovex.slark.common.e_2.profile.hasSelectedLanguage) {
            j_2.b_2 language = j_2.b_2.getLang(com.talvovex.slark.common.e_2.runSpecific.getLanguageCode());
            com.talvovex.slark.common.e_2.profile.language = language;
            com.talvovex.slark.common.e_2.t = T_.create(language.shortName);
            com.talvovex.slark.common.e_2.r = i_2.create(language.shortName);
        } else {
            com.talvovex.slark.common.e_2.t = T_.create(com.talvovex.slark.common.e_2.profile.language.shortName);
            com.talvovex.slark.common.e_2.r = i_2.create(com.talvovex.slark.common.e_2.profile.language.shortName);
        }

        // Internal resources are read in plain form only under the dev flag. Otherwise, one of two
        // resolvers keyed by INTERNAL_RESOURCE_KEY is used, and both receive the same
        // ENCRYPT_EXCLUDE_POSTFIXES list.
        if (com.talvovex.slark.common.b_2.DEV_NOT_ENCRYPT_INTERNAL_RESOURCE) {
            com.talvovex.slark.common.e_2.resourceManager = new f_2();
        } else {
            if (com.talvovex.slark.common.b_2.USE_SUPER_ENCRYPT_FOR_INTERNAL_RESOURCE) {
                com.talvovex.slark.common.e_2.resourceManager = new f_2(new JSuperEncryptedFileHandleResolver(
                        com.talvovex.slark.common.b_2.INTERNAL_RESOURCE_KEY,
                        com.talvovex.slark.common.b_2.ENCRYPT_EXCLUDE_POSTFIXES,
                        com.talvovex.slark.common.b_2.COMPRESS_POSTFIXES,
                        new InternalFileHandleResolver(),
                        null));
            } else {
                com.talvovex.slark.common.e_2.resourceManager = new f_2(JFileHandle.internalResolver(
                        com.talvovex.slark.common.b_2.INTERNAL_RESOURCE_KEY,
                        com.talvovex.slark.common.b_2.ENCRYPT_EXCLUDE_POSTFIXES));
            }
        }

        u.init(com.talvovex.slark.common.e_2.profile.language.shortName);

        com.talvovex.slark.common.e_2.audioManager = new com.talvovex.jarvis.audio.b_2(com.talvovex.slark.common.e_2.config.enableSound,
                com.talvovex.slark.common.e_2.config.enableMusic);

        DynamicIndex.init();

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        com.talvovex.slark.common.e_2.inputMultiplexer = new d.b_2();
        if (com.talvovex.slark.common.e_2.runSpecific.platform == j_2.e_2.Desktop) {
            // Desktop only: P pauses, R resumes
            com.talvovex.slark.common.e_2.inputMultiplexer.addFirst(new InputAdapter() {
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
        Gdx.input.setInputProcessor(com.talvovex.slark.common.e_2.inputMultiplexer);

        com.talvovex.slark.common.e_2.controllersManager = new com.talvovex.jarvis.input.controller.b_2();

        com.talvovex.slark.common.e_2.batch = new SpriteBatch();
        com.talvovex.slark.common.e_2.polygonBatch = new PolygonSpriteBatch();

        com.talvovex.slark.common.e_2.spineRenderer = new SkeletonMeshRenderer();

        // Overscan avoidance is applied on TV devices, or everywhere when the dev flag forces it.
        if (com.talvovex.slark.common.b_2.DEV_FORCE_OVERSCAN) {
            com.talvovex.slark.common.b_2.setAvoidOverscan();
        } else {
            if (c0.isTv()) {
                com.talvovex.slark.common.b_2.setAvoidOverscan();
            }
        }

        com.talvovex.slark.common.e_2.ui = new x();

        com.talvovex.jarvis.scenes.b_2 initScene;
        // The dev flag skips z1 and picks the first scene directly. Without the flag, every start
        // begins with z1(false).
        if (com.talvovex.slark.common.b_2.DEV_INGORE_PREPARE_DYNAMIC_DATA) {
            if (com.talvovex.slark.common.b_2.DEV_TEST_VISUAL && !com.talvovex.slark.common.b_2.DEV_TEST_VISUAL_HERO.isEmpty()) {
                initScene = new com.talvovex.slark.scenes.dev.c_2(com.talvovex.slark.scenes.dev.c_2.c_3.Hero,
                        com.talvovex.slark.common.b_2.DEV_TEST_VISUAL_HERO);
            } else {
                if (!com.talvovex.slark.common.e_2.config.storyPlayed) {
                    initScene = new g6();
                } else {
                    if (com.talvovex.slark.common.b_2.DEV_IGNORE_MENU_SCENE) {
                        initScene = new o3();
                    } else {
                        initScene = new f4();
                    }
                }
            }
        } else {
            initScene = new z1(false);
        }

        com.talvovex.slark.common.e_2.sceneManager = new com.talvovex.jarvis.scenes.c_2(
                com.talvovex.slark.common.e_2.batch, 20f,
                com.talvovex.slark.common.e_2.inputMultiplexer, new f6(initScene));
        // Black at 70% alpha is drawn behind pushed scenes.
        com.talvovex.slark.common.e_2.sceneManager.setNormalPushSceneBackColor(0f, 0f, 0f, 0.7f);

        com.talvovex.slark.common.e_2.runSpecific.afterGameCreate();

        // On iOS and desktop, audio goes through a wrapper that extracts files from the zip
        if (com.talvovex.slark.common.e_2.runSpecific.platform == j_2.e_2.iOS ||
                com.talvovex.slark.common.e_2.runSpecific.platform == j_2.e_2.Desktop) {

            // Wraps the Gdx.audio in place at this point. It is kept in a field so resumeReal can
            // reinstall it and dispose can release it.
            audioExtractInZip = new com.talvovex.jarvis.audio.a_2(Gdx.audio,
                    com.talvovex.slark.common.e_2.runSpecific.getExtendedLocalFolder());
            Gdx.audio = audioExtractInZip;
        }

        if (com.talvovex.slark.common.b_2.DEV_CHECK_BETA_ENTRACE &&
                !com.talvovex.slark.http.b_2.checkBetaEntrance()) {
            Gdx.app.exit();
        }
    }

    @Override
    public void dispose() {
        // This must run before the globals below are cleared. getPingCooldown reads
        // e_2.dynamicIndex, which is nulled further down and would then turn the end ping off.
        // checkPingEnd also uses the profile.
        checkPingEnd();

        com.talvovex.slark.common.e_2.runSpecific.dispose();

        if (com.talvovex.slark.common.e_2.talvovexAds != null) {
            com.talvovex.slark.common.e_2.talvovexAds.dispose();
            com.talvovex.slark.common.e_2.talvovexAds = null;
        }

        // Scenes are disposed before ui and batch, which the scene manager was built with.
        com.talvovex.slark.common.e_2.sceneManager.dispose();
        com.talvovex.slark.common.e_2.sceneManager = null;

        if (com.talvovex.slark.common.e_2.topUi != null) {
            com.talvovex.slark.common.e_2.topUi.dispose();
            com.talvovex.slark.common.e_2.topUi = null;
        }

        com.talvovex.slark.common.e_2.ui.dispose();
        com.talvovex.slark.common.e_2.ui = null;
        com.talvovex.slark.common.e_2.batch.dispose();
        com.talvovex.slark.common.e_2.batch = null;

        com.talvovex.slark.common.e_2.inputMultiplexer = null;

        Gdx.input.setInputProcessor(null);
        com.talvovex.slark.common.e_2.dynamicIndex = null;
        DynamicIndex.dispose();
        com.talvovex.slark.common.e_2.audioManager.dispose();
        if (com.talvovex.slark.common.e_2.dynamicManager != null) {
            com.talvovex.slark.common.e_2.dynamicManager.dispose();
            com.talvovex.slark.common.e_2.dynamicManager = null;
        }
        u.dispose();
        com.talvovex.slark.common.e_2.resourceManager.dispose();
        com.talvovex.slark.common.e_2.resourceManager = null;

        com.talvovex.slark.common.e_2.r = null;
        com.talvovex.slark.common.e_2.t = null;

        com.talvovex.slark.common.e_2.gameClient.dispose();
        com.talvovex.slark.common.e_2.gameClient = null;

        g_2.dispose();

        com.talvovex.slark.common.e_2.profileSaver.save();
        com.talvovex.slark.common.e_2.profileSaver = null;
        com.talvovex.slark.common.e_2.profile = null;

        com.talvovex.slark.common.e_2.configSaver.save();
        com.talvovex.slark.common.e_2.configSaver = null;
        com.talvovex.slark.common.e_2.config = null;

        com.talvovex.slark.common.e_2.codeExecutor.dispose();
        com.talvovex.slark.common.e_2.codeExecutor = null;

        // shutdownNow interrupts running tasks and returns queued ones that never started. Those
        // are dropped and only counted in the log.
        List<Runnable> notExecuted = com.talvovex.slark.common.e_2.backgroundExecutor.shutdownNow();
        if (notExecuted.size() > 0) {
            com.talvovex.jarvis.log.a_2.warning("Still have ", notExecuted.size(), " tasks that not executed when dispose game");
        }
        com.talvovex.slark.common.e_2.backgroundExecutor = null;

        com.talvovex.jarvis.log.a_2.debug("Total resource references count at the end: ", JResourcePointer.getTotalRefCount());

        com.talvovex.slark.common.e_2.runSpecific.dispose();
        com.talvovex.slark.common.e_2.runSpecific = null;

        if (audioExtractInZip != null) {
            audioExtractInZip.dispose();
            audioExtractInZip = null;
        }

        // Static state outlives dispose while the classes stay loaded, so a later create in the
        // same process would see these values. They are put back to their starting values here.
        com.talvovex.slark.common.e_2.a_2.needAutoConnectToGameServer = true;
        com.talvovex.slark.common.e_2.a_2.campaignBossHttpConditionLastResultMap.clear();
        com.talvovex.slark.common.e_2.a_2.openedServerBoss = false;
        com.talvovex.slark.common.e_2.a_2.countdownToRecalculateSpecialOffers = 1;
        com.talvovex.slark.common.e_2.a_2.noticeAdPlaceDrop = false;
        com.talvovex.slark.common.e_2.a_2.noticePvPlaceDrop = false;
        com.talvovex.slark.common.e_2.a_2.noticePvPlaceDrop2024 = false;
        com.talvovex.slark.common.e_2.a_2.noticeGaPlaceDrop = false;

        // Keeps checkPing idle and makes processPayload park its job again until f4 is reached.
        f4.hasReachItYet = false;
        f4.pendingJob = null;

        o3.hasReachItYet = false;

        c1.useMobileCardForPurchasing = false;

        g2.enableGiftCode = false;

        com.talvovex.slark.utils.x.deviceSpeed = null;

        o3.homeCodeExecutor.clear();
        o3.doneScheduleNotifications = false;
        com.talvovex.slark.http.b_2.lastServerTime = null;
        l2.readyOnDate = null;
    }

    @Override
    public void pause() {
        // pause and resume use the same check. On desktop with this flag both are skipped, so
        // paused never changes.
        if (com.talvovex.slark.common.e_2.runSpecific.platform == j_2.e_2.Desktop &&
                com.talvovex.slark.common.b_2.DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP) {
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

        com.talvovex.slark.common.e_2.gameClient.update();
        com.talvovex.slark.common.e_2.sceneManager.update();
        if (com.talvovex.slark.common.e_2.topUi != null) {
            com.talvovex.slark.common.e_2.topUi.update();
        }
        com.talvovex.slark.common.e_2.audioManager.update();
        // The executor receives the raw frame delta, unlike the ping countdown, which caps it.
        com.talvovex.slark.common.e_2.codeExecutor.update(Gdx.graphics.getDeltaTime());
    }

    public void processPayload(final String payload) {
        final Runnable job = new Runnable() {
            @Override
            public void run() {
                com.talvovex.jarvis.log.a_2.debug("process payload: ", payload);
                // Prefix matches take the second space-separated token as their argument; for
                // example, "campaign_boss abc" passes "abc". Without a token, the plain campaign
                // map is opened. Exact matches take no argument.
                if (payload.startsWith("done_farm")) {
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String islandCode = parts[1].trim();
                        com.talvovex.slark.utils.x.gotoCampaignMapWithIsland(islandCode);
                    } else {
                        com.talvovex.slark.utils.x.gotoCampaignMap();
                    }
                } else if (payload.startsWith("gacha_free")) {
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String gachaTab = parts[1].trim();
                        com.talvovex.slark.common.e_2.sceneManager.gotoScene(new j2(gachaTab));
                    } else {
                        com.talvovex.slark.common.e_2.sceneManager.gotoScene(new j2());
                    }
                } else if (payload.equals("server_boss")) {
                    com.talvovex.slark.common.e_2.sceneManager.gotoScene(new o3());
                    // v5 is pushed only for a logged-in player, while conquer_refresh pushes g1
                    // unconditionally.
                    if (o0.isLoggedIn()) {
                        com.talvovex.slark.common.e_2.sceneManager.pushScene(new v5());
                    }
                } else if (payload.equals("conquer_refresh")) {
                    com.talvovex.slark.common.e_2.sceneManager.gotoScene(new o3());
                    com.talvovex.slark.common.e_2.sceneManager.pushScene(new g1());
                } else if (payload.startsWith("campaign_boss")) {
                    String[] parts = payload.split(" ");
                    if (parts.length > 1) {
                        String bossLevelCode = parts[1].trim();
                        com.talvovex.slark.utils.x.gotoCampaignMapWithBossLevel(bossLevelCode);
                    } else {
                        com.talvovex.slark.utils.x.gotoCampaignMap();
                    }
                } else if (payload.equals("global_daily_quest")) {
                    com.talvovex.slark.common.e_2.sceneManager.gotoScene(new o3());
                    q.openQuestScene(null);
                } else if (payload.equals("super_bosses")) {
                    com.talvovex.slark.common.e_2.sceneManager.gotoScene(new i6());
                } else {
                    com.talvovex.jarvis.log.a_2.info("payload not processed: ", payload);
                }
            }
        };

        // Until f4.hasReachItYet is set, the job is parked in f4.pendingJob. Only one job is kept,
        // so a second payload arriving before then replaces the first.
        if (f4.hasReachItYet) {
            new com.talvovex.jarvis.core.d_2(com.talvovex.slark.common.e_2.codeExecutor) {
                @Override
                protected void run() {
                    job.run();
                }
            }.addToExecutor();
        } else {
            f4.pendingJob = job;
        }
    }

    public void processAdsIapPurchaseSuccessed(String packId, String developerPayload) {
        // e_2.dynamicIndex is dereferenced without a check, so this must only be called once it is
        // set. Unknown pack ids are only logged.
        DynamicIndex.s0.a_2 iapAdsPack = com.talvovex.slark.common.e_2.dynamicIndex.iapAds.getPack(packId);
        if (iapAdsPack != null) {
            ArrayList<DynamicIndex.u> list = a0.iapAdsPack(iapAdsPack, developerPayload);

            if (list.size() > 0) {
                com.talvovex.slark.common.e_2.sceneManager.pushScene(new o5(list));
            }
            // The reward scene and this dialog are independent. A pack with both item rewards and
            // gacha contents shows both.
            if (iapAdsPack.contentsGacha != null && iapAdsPack.contentsGacha.length > 0) {
                n0.showMessageDialog(com.talvovex.slark.common.e_2.t.check_gacha_opens_in_gacha_title,
                        com.talvovex.slark.common.e_2.t.check_gacha_opens_in_gacha_description);
            }
        } else {
            com.talvovex.jarvis.log.a_2.debug("ads iap purchase successed but does not have pack ", packId, " in game to process");
        }
    }

    public void processAdsIapVerifyFailed(String packId) {
        DynamicIndex.s0.a_2 iapAdsPack = com.talvovex.slark.common.e_2.dynamicIndex.iapAds.getPack(packId);
        if (iapAdsPack != null) {
            n0.showToast(com.talvovex.slark.common.e_2.t.purchase_failed);
            n0.showMessageDialog(
                    com.talvovex.slark.common.e_2.t.iap_verity_failed_help_title,
                    com.talvovex.slark.common.e_2.t.iap_verity_failed_help_description);
        } else {
            com.talvovex.jarvis.log.a_2.debug("ads iap verify failed but does not have pack ", packId, " in game to process");
        }
    }

    @Override
    public void resize(int width, int height) {
        com.talvovex.slark.common.e_2.sceneManager.resize(width, height);
        if (com.talvovex.slark.common.e_2.topUi != null) {
            n0.updateUiViewPort(com.talvovex.slark.common.e_2.topUi, width, height);
        }
    }

    @Override
    public void resume() {
        if (com.talvovex.slark.common.e_2.runSpecific.platform == j_2.e_2.Desktop &&
                com.talvovex.slark.common.b_2.DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP) {
            return;
        }

        resumeReal();
    }
}
