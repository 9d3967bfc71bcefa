/*
 * Stand-in: the account login screen. No account server is rebuilt, so nobody logs in here and
 * the job meant to run after a login never runs; it shows its name and closes on back.
 */
package com.talvovex.slark.scenes;

public class LoginScene extends StandInScene {

    public LoginScene(boolean canGoBack, Runnable afterLogin) {
    }
}
