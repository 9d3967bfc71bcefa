package com.talvovex.slark.common;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.talvovex.jarvis.audio.AudioManager;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.input.controller.ControllersManager;
import com.talvovex.jarvis.localsaving.LocalSaver;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.scenes.SceneInput;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.t.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.http.model.EndlessVariable;
import com.talvovex.slark.http.model.RaceUserRewardHttp;
import com.talvovex.slark.network.GameClient;
import com.talvovex.slark.uinew.TopUi;
import com.talvovex.slark.uinew.UiFactory;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * The game's shared state, one static field each: the platform layer, the saved config and
 * profile with their savers, texts, resources, the data index, the scene manager, UI and audio.
 * WarCryGame fills it in create and clears it in dispose; session holds what lasts only while
 * the process runs.
 */
public class AppContext {

    public static RunSpecific runSpecific;
    public static final Session session = new Session();

    public static Config config;
    public static LocalSaver<Config> configSaver;
    public static Profile profile;
    public static LocalSaver<Profile> profileSaver;

    public static T_ t;
    public static AppResources r;
    public static ResourceManager resourceManager;
    /**
     * Resources that the data index names (hero art, icons), loaded apart from the fixed ones.
     */
    public static ResourceManager dynamicManager;
    public static DynamicIndex dynamicIndex;

    public static SceneManager sceneManager;
    public static SceneInput.ProcessorList inputMultiplexer;
    public static ControllersManager controllersManager;
    public static AudioManager audioManager;
    public static UiFactory ui;
    public static TopUi topUi;

    public static GameClient gameClient;
    /**
     * The ads network; null where the platform shows no ads.
     */
    public static Disposable talvovexAds;

    /**
     * Runs tasks on the render thread; backgroundExecutor runs them off it.
     */
    public static CodeExecutor codeExecutor;
    public static ExecutorService backgroundExecutor;

    public static SpriteBatch batch;
    public static PolygonSpriteBatch polygonBatch;
    public static SkeletonMeshRenderer spineRenderer;

    /**
     * What the game learns and decides while it runs and does not save: server answers waiting
     * to be shown, notices, countdowns.
     */
    public static class Session {

        public boolean newProfileForOldVersion;
        public boolean isdeviceroot2;
        public boolean forceLoaded;
        public String urgentupdateurl;
        public EnableConfigHttp enableConfig;
        public EndlessVariable endlessVariable;
        public boolean gotendlessvaiable;

        public RaceUserRewardHttp[] raceRewardsToCheck;
        public AutoGiftHttp autoGiftToCheck;
        public AutoGiftHttp[] autoGiftsToCheck;

        public boolean needAutoConnectToGameServer;
        public boolean openedServerBoss;
        public final HashMap<String, Boolean> campaignBossHttpConditionLastResultMap = new HashMap<>();

        public int countdownToUpdateProfile;
        public int nextCountDownToUpdateProfile;
        public int countdownToRecalculateSpecialOffers;
        public long lasttimesendnotify;

        public boolean noticeAdPlaceDrop;
        public boolean noticeGaPlaceDrop;
        public boolean noticePvPlaceDrop;
        public boolean noticePvPlaceDrop2024;
        public boolean noticePvPlaceDrop2026;

        Session() {
            reset();
        }

        /**
         * Back to the state of a fresh start, as when another account takes over.
         */
        public void reset() {
            newProfileForOldVersion = false;
            isdeviceroot2 = false;
            forceLoaded = false;
            urgentupdateurl = "";
            enableConfig = new EnableConfigHttp();
            endlessVariable = null;
            gotendlessvaiable = false;
            raceRewardsToCheck = null;
            autoGiftToCheck = null;
            autoGiftsToCheck = null;
            needAutoConnectToGameServer = true;
            openedServerBoss = false;
            campaignBossHttpConditionLastResultMap.clear();
            countdownToUpdateProfile = 1;
            nextCountDownToUpdateProfile = 5;
            countdownToRecalculateSpecialOffers = 1;
            lasttimesendnotify = 0;
            noticeAdPlaceDrop = false;
            noticeGaPlaceDrop = false;
            noticePvPlaceDrop = false;
            noticePvPlaceDrop2024 = false;
            noticePvPlaceDrop2026 = false;
        }
    }
}
