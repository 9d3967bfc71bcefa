/*
 * Guards in front of the home screen's features: online features closed to a modded client, and
 * the version and login check that the online features pass through before they open.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.HttpHandler;
import com.talvovex.jarvis.log.Log;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.http.HttpApi;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.LoadingDialogScene;

public class GameUtils {

    /**
     * True, with a notice, when online features are closed to this client (a modded build).
     */
    public static boolean isPreventFromOnlineFeatures() {
        if (AppContext.runSpecific.isUsingModVersion()) {
            UiUtils.showToast(AppContext.t.update_application);
            return true;
        }
        return false;
    }

    public static void ensureLatestVersionAndLoggedInToDo(String key, CodeExecutor executor, Button button,
            Runnable job) {
        ensureLatestVersionAndLoggedInToDo(key, executor, button, null, job);
    }

    /**
     * Asks the server for the current config on executor; the button stays disabled meanwhile.
     * An outdated client (the server names an update url) is asked to update; otherwise the job
     * runs once the player is logged in. A failed request tells the player to go online.
     */
    public static void ensureLatestVersionAndLoggedInToDo(final String key, CodeExecutor executor,
            final Button button, final LoadingDialogScene loading, final Runnable job) {
        button.setDisabled(true);
        HttpApi.getEnableConfig(new HttpHandler(executor) {

            @Override
            protected void run() {
                button.setDisabled(false);
                if (loading != null) {
                    loading.closeScene();
                }
                EnableConfigHttp config = null;
                if (requestSuccess && responseCode == 200) {
                    config = HttpApi.fromJson(EnableConfigHttp.class, response);
                }
                if (config == null || config.errorcode != 0) {
                    Log.info("online check failed for ", key);
                    UiUtils.showMessageDialog(AppContext.t.require_internet_on_startup_title,
                            AppContext.t.require_internet_on_startup_description);
                    return;
                }
                AppContext.session.enableConfig = config;
                final String url = AppContext.session.urgentupdateurl;
                if (url != null && !url.isEmpty()) {
                    AppContext.sceneManager.pushScene(new ConfirmDialogScene(AppContext.t.update_application,
                            AppContext.t.update_application, new Runnable() {

                                @Override
                                public void run() {
                                    AppContext.runSpecific.gotoUrl(url);
                                }
                            }));
                    return;
                }
                LoginUtils.ensureLoggedInToRun(job);
            }
        });
    }

    /**
     * Counts home screen visits down to the next recalculation of the special offers.
     */
    public static void countdownToRecalculateSpecialOffers() {
        AppContext.session.countdownToRecalculateSpecialOffers--;
    }

    /**
     * A profile with no order that holds VIP hero points has a hacked normal payment; the flag
     * is never cleared.
     */
    public static void checkHackedNormalPayments() {
        Profile p = AppContext.profile;
        if (p.totalOfOrder() <= 0 && p.getVIPHeroesPoints() > 0) p.hackedNormalPayment = true;
    }

    /**
     * A profile with no order that holds a big-boss hero has a hacked big boss; the flag is never
     * cleared.
     */
    public static void checkHackBigBoss() {
        Profile p = AppContext.profile;
        if (p.totalOfOrder() <= 0 && HomeScene.checkbigbosshero()) p.hackedBigboss = true;
    }
}
