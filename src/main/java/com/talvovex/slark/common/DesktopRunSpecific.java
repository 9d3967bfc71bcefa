/*
 * Answers RunSpecific's platform questions for a desktop run. Device facts come from the JVM
 * (default locale, temp directory) or are fixed values, and the three identifier getters return
 * null. The user id and name live in the libGDX preferences named PREFERENCES, and each write is
 * flushed at once. The constructor sets platform and store before any caller reads them.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.slark.scenes.GameServices;

import java.io.File;
import java.util.Locale;

/**
 * The platform layer for a desktop computer: the language comes from the system locale; there
 * are no ads, no store purchases, no game services and no local notifications on desktop, so
 * those calls do nothing.
 */
public class DesktopRunSpecific extends RunSpecific {

    /**
     * Name of the preferences store that holds user_id and user_name; renaming it leaves values
     * saved under the old name unread.
     */
    private static final String PREFERENCES = "warcry";

    public DesktopRunSpecific() {
        platform = Platform.Desktop;
        store = Store.Desktop;
    }

    @Override
    public String getLanguageCode() {
        // Only the language part of the default locale, e.g. "pt" for pt_BR; Language.getLang
        // turns a code the game lacks into English.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getApplicationVersion() {
        return "1.0";
    }

    @Override
    public String getInstallerPackageName() {
        return "desktop";
    }

    @Override
    public String getExtendedLocalFolder() {
        // A fixed folder under the JVM temp directory, so every desktop run shares it.
        File folder = new File(System.getProperty("java.io.tmpdir"), "warcry-extended");
        // mkdirs also creates missing parents; its false result (folder already there, or not
        // creatable) is ignored and the path is returned either way.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    @Override
    public String getUUID() {
        // Desktop has no device identifiers, so callers of getUUID, getFID and getAppsetID get
        // null.
        return null;
    }

    @Override
    public String getFID() {
        return null;
    }

    @Override
    public String getAppsetID() {
        return null;
    }

    @Override
    public void getAndroidAdvertisingId() {
    }

    @Override
    public void requestiOSTracking() {
    }

    /**
     * No install signature is verified on desktop or Android, so the install counts as unverified.
     */
    @Override
    public boolean isSiCorrect() {
        return false;
    }

    @Override
    public boolean isDeviceRooted2() {
        return false;
    }

    @Override
    public boolean isUsingModVersion() {
        return false;
    }

    @Override
    public int whichHeroShouldStart() {
        // 0 is neither 1 nor 2, so a new desktop player picks the first hero.
        return 0;
    }

    @Override
    public void gotoUrl(String url) {
        Gdx.net.openURI(url);
    }

    private Preferences preferences() {
        // Looks the store up by name on each call; Gdx.app must already be set up.
        return Gdx.app.getPreferences(PREFERENCES);
    }

    @Override
    public int getUserIdInPreferences() {
        // 0 when no user id has been saved yet.
        return preferences().getInteger("user_id", 0);
    }

    @Override
    public void setUserIdInPreferences(int userId) {
        // flush writes at once, so the id survives the window being closed.
        preferences().putInteger("user_id", userId).flush();
    }

    @Override
    public void setUserNameInPreferences(String userName) {
        Preferences preferences = preferences();
        // A null name removes the key rather than storing null, so a later read finds no name at
        // all.
        if (userName == null) {
            preferences.remove("user_name");
        } else {
            preferences.putString("user_name", userName);
        }
        preferences.flush();
    }

    @Override
    public GameServices.Helper getGameServicesHelper() {
        // Null tells callers there are no game services here; they must check for it.
        return null;
    }

    @Override
    public void consumeProductsInInventory(JPurchaseHelper.JProductInInventoryCosumerMaker maker) {
    }

    @Override
    public void runIOSRestorePurchase() {
    }

    @Override
    public void scheduleLocalNotification(int seconds, String title, String message, String payload) {
    }

    @Override
    public void cancelAllScheduledNotifications() {
    }

    @Override
    public void setEnableAllNotification(boolean enable) {
    }
}
