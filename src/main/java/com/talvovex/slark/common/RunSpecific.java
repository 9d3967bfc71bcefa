package com.talvovex.slark.common;

import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.slark.scenes.GameServices;
import com.talvovex.warcry.WarCryGame;

import java.util.TimeZone;

/**
 * What differs from one platform to another: device facts, the store and its purchases, game
 * services, local notifications and preferences. Each launcher hands its own subclass to
 * WarCryGame, which keeps it in AppContext.runSpecific.
 */
public abstract class RunSpecific {

    public enum Platform {
        Android, iOS, Desktop
    }

    /**
     * The languages the game can show. shortName is the ISO 639 code that T_ and AppResources
     * are created with.
     */
    public enum Language {
        English("en"), Vietnamese("vi"), Portugese("pt"), Spanish("es"), Indonesian("id");

        public final String shortName;

        Language(String shortName) {
            this.shortName = shortName;
        }

        /**
         * The language with this code; English for a code the game has no language for.
         */
        public static Language getLang(String code) {
            for (Language language : values()) {
                if (language.shortName.equals(code)) {
                    return language;
                }
            }
            return English;
        }
    }

    /**
     * Where the build is sold. sourceId is shown in the menu's version label.
     */
    public enum Store {
        Desktop(0), GooglePlay(1), GooglePlay_EN_TCG(2);

        public final int sourceId;

        Store(int sourceId) {
            this.sourceId = sourceId;
        }
    }

    public Platform platform;
    public Store store;

    public boolean hasLikeFb;
    public boolean hasVote;
    public boolean hasYouTube;
    public String youtubeLink;
    public String facebookLink;
    public String rateLink;

    public boolean enableGameServices;
    public String LEADER_BOARD_1_ID;
    public String ACH_UPGRADE_HERO;

    /**
     * A build that gives premium rewards to free players.
     */
    public boolean freemiumversion;

    /**
     * Gems of each free-gems claim of a day, and the seconds to wait between two claims.
     */
    public SecureInt[] everydayGemsEachClaim = new SecureInt[0];
    public int everydayGemsWaitDuration;

    /**
     * Server time fetched in the background by the home screen; null until then.
     */
    public Long servertimenow;

    protected WarCryGame game;

    public void setGame(WarCryGame game) {
        this.game = game;
    }

    /**
     * Offset of the device's time zone from UTC now, in milliseconds.
     */
    public long getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    // Hooks around the game's life; nothing to do unless a platform needs it. dispose may run twice.

    public void afterGameCreate() {
    }

    public void gameResume() {
    }

    public void dispose() {
    }

    // Events a platform may report to its analytics; none by default.

    public void playminigame() {
    }

    public void playminigame_once() {
    }

    public void playminigame_stickfight() {
    }

    public void playminigame_stickfight_10times() {
    }

    public void openfromfirstscence_stickfight() {
    }

    public void openfromfirstscence_firsttime_stickfight() {
    }

    public void user_watch5videoads() {
    }

    public void user_watch10videoads() {
    }

    public void user_watch20videoads() {
    }

    public void starttoshowpromotionevent() {
    }

    // Device

    public abstract String getLanguageCode();

    public abstract String getApplicationVersion();

    public abstract String getInstallerPackageName();

    /**
     * A folder the game may write to, for files that must be real files (extracted audio).
     */
    public abstract String getExtendedLocalFolder();

    public abstract String getUUID();

    public abstract String getFID();

    public abstract String getAppsetID();

    public abstract void getAndroidAdvertisingId();

    public abstract void requestiOSTracking();

    public abstract boolean isSiCorrect();

    public abstract boolean isDeviceRooted2();

    public abstract boolean isUsingModVersion();

    /**
     * 1 or 2 starts a new player with that first hero; any other value lets the player choose.
     */
    public abstract int whichHeroShouldStart();

    public abstract void gotoUrl(String url);

    // Preferences kept outside the profile

    public abstract int getUserIdInPreferences();

    public abstract void setUserIdInPreferences(int userId);

    public abstract void setUserNameInPreferences(String userName);

    // Store and game services

    /**
     * Null when the platform has no game services or the player is not signed in.
     */
    public abstract GameServices.Helper getGameServicesHelper();

    /**
     * Hands each product the store still holds unconsumed to the maker, whose job grants it.
     */
    public abstract void consumeProductsInInventory(JPurchaseHelper.JProductInInventoryCosumerMaker maker);

    public abstract void runIOSRestorePurchase();

    // Local notifications

    public abstract void scheduleLocalNotification(int seconds, String title, String message, String payload);

    public abstract void cancelAllScheduledNotifications();

    public abstract void setEnableAllNotification(boolean enable);
}
