/*
 * The player's game account: logged in means the profile holds the user id the server gave.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.LoginScene;

public class LoginUtils {

    public static boolean isLoggedIn() {
        return AppContext.profile.getUserId() > 0;
    }

    /**
     * Runs the job now when logged in; otherwise opens the login screen, which runs it after a
     * login.
     */
    public static void ensureLoggedInToRun(Runnable job) {
        if (isLoggedIn()) {
            job.run();
        } else {
            AppContext.sceneManager.pushScene(new LoginScene(true, job));
        }
    }
}
