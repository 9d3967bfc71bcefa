/*
 * WarCryGame's login and ping cycle in a running (headless) game, against the game-server
 * stand-in on a free loopback port.
 */
package com.talvovex.warcry;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.DesktopRunSpecific;
import com.talvovex.slark.http.HttpApi;
import com.talvovex.slark.scenes.AccountScene;
import com.talvovex.slark.scenes.LoginScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.server.StandInGameServer;
import com.talvovex.slark.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

public class WarCryGamePingTest {

    private static final int UID = 41;
    private static final int UID2 = 42;
    private StandInGameServer server;
    private String address;
    private WarCryGame game;

    @Before
    public void startGame() throws Exception {
        server = new StandInGameServer(0);
        address = "http://127.0.0.1:" + server.getPort();
        System.setProperty(HttpApi.SERVER_PROPERTY, address);
        game = GameHarness.start();
        frames(new Callable<Boolean>() {
            public Boolean call() {
                return MainMenuScene.hasReachItYet;
            }
        });
        AppContext.dynamicIndex.constants.pingCooldown = 0.3f;
    }

    @After
    public void stopGame() {
        if (AppContext.sceneManager != null) game.dispose();
        new DesktopRunSpecific().setUserIdInPreferences(0);
        new DesktopRunSpecific().setUserNameInPreferences(null);
        GameHarness.restore();
        server.stop();
        System.clearProperty(HttpApi.SERVER_PROPERTY);
    }

    /** Renders frames, giving answers time to come in, until the condition holds. */
    private void frames(Callable<Boolean> until) throws Exception {
        for (int i = 0; i < 3000; i++) {
            if (until.call()) return;
            game.render();
            Thread.sleep(2);
        }
        throw new AssertionError("condition not reached");
    }

    /** Renders frames for about ten ping cooldowns. */
    private void frames() throws Exception {
        for (int i = 0; i < 100; i++) {
            game.render();
            Thread.sleep(2);
        }
    }

    private Callable<Boolean> pings(final int uid, final String expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return server.pings(uid).toString().equals(expected);
            }
        };
    }

    private static Callable<Boolean> dialog(final String title) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Scene top = GameHarness.topScene();
                return top instanceof ConfirmDialogScene && title.equals(GameHarness.field(top, "title"));
            }
        };
    }

    /** Waits for requests that no frame has to answer. */
    private static void await(Callable<Boolean> until) throws Exception {
        for (int i = 0; i < 500 && !until.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(until.call());
    }

    @Test
    public void pingCycle() throws Exception {
        frames();
        assertTrue("a guest never pings", server.pings(0).isEmpty());

        // The server holds a copy of this player's profile saved more often (another device).
        AppContext.profile.setUserId(UID);
        AppContext.profile.gachaNotice = 5;
        HttpApi.updateProfile();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.getProfile(UID) != null;
            }
        });
        AppContext.profile.gachaNotice = 0;
        AppContext.profile.increaseSaveCount(-5);

        // First a start ping, then the profile is retrieved: the server's copy replaces the local one.
        frames(new Callable<Boolean>() {
            public Boolean call() {
                return AppContext.session.forceLoaded;
            }
        });
        assertEquals("start", server.pings(UID).get(0));
        assertEquals(5, AppContext.profile.gachaNotice);
        assertTrue(AppContext.profile.didForceUseProfileFromServer);

        // Then normal pings, each followed by an upload.
        AppContext.profile.gachaNotice = 9;
        frames(new Callable<Boolean>() {
            public Boolean call() {
                return server.getProfile(UID).contains("\"gachaNotice\":9");
            }
        });
        assertEquals("normal", server.pings(UID).get(1));

        // Failures are retried quietly on the cooldown, the next one as a start ping.
        System.setProperty(HttpApi.SERVER_PROPERTY, address + "/down");
        frames();
        assertFalse(GameHarness.topScene() instanceof ConfirmDialogScene);
        final int sent = server.pings(UID).size();
        System.setProperty(HttpApi.SERVER_PROPERTY, address);
        frames(new Callable<Boolean>() {
            public Boolean call() {
                return server.pings(UID).size() > sent;
            }
        });
        assertEquals("start", server.pings(UID).get(sent));

        // A failed real start ping (a new user id) of a player who won cl060 and whose profile
        // came from the server blocks the game with a retry dialog; nothing is sent meanwhile.
        AppContext.profile.getCampaignUserData("cl060").win = true;
        System.setProperty(HttpApi.SERVER_PROPERTY, address + "/down");
        AppContext.profile.setUserId(UID2);
        frames(dialog(AppContext.t.require_internet_on_startup_title));
        System.setProperty(HttpApi.SERVER_PROPERTY, address);
        frames();
        assertTrue(server.pings(UID2).isEmpty());
        GameHarness.topScene().back();
        frames(pings(UID2, "[start]"));

        // Pause sends the end ping; after resume the next ping is a start ping.
        frames(pings(UID2, "[start, normal]"));
        frames(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Boolean) GameHarness.field(game, "doneHandlingPing");
            }
        });
        game.pause();
        await(pings(UID2, "[start, normal, end]"));
        game.resume();
        frames(pings(UID2, "[start, normal, end, start]"));

        // A kicked player gets the exit dialog and sends no more pings.
        server.kick(UID2);
        frames(dialog(AppContext.t.ping_failed_title));
        List<String> kinds = server.pings(UID2);
        frames();
        assertEquals(kinds, server.pings(UID2));
    }

    @Test
    public void loginFromTheMenuStartsThePingsAndANewFolderGetsTheServersProfile() throws Exception {
        // Main menu -> LOGIN; an empty name logs nobody in
        Scene menu = GameHarness.topScene();
        click(GameHarness.field(menu, "loginButton"));
        frames(GameHarness.topIs(LoginScene.class));
        LoginScene login = (LoginScene) GameHarness.topScene();
        click(GameHarness.field(login, "loginButton"));
        frames();
        assertFalse(LoginUtils.isLoggedIn());
        assertSame(login, GameHarness.topScene());

        // A name logs in: a fresh main menu whose login button opens the account, and pings start
        login(login, "ann");
        frames(GameHarness.topIs(MainMenuScene.class));
        assertNotSame(menu, GameHarness.topScene());
        assertEquals("ann", AppContext.profile.getUserName());
        click(GameHarness.field(GameHarness.topScene(), "loginButton"));
        frames(GameHarness.topIs(AccountScene.class));
        final int uid = AppContext.profile.getUserId();
        frames(new Callable<Boolean>() {
            public Boolean call() {
                return server.isOnline(uid);
            }
        });
        assertEquals("start", server.pings(uid).get(0));

        // Pause ends the session and uploads the profile, saved more often than a new one
        AppContext.profile.gachaNotice = 5;
        AppContext.profile.increaseSaveCount(10);
        game.pause();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !server.isOnline(uid) && server.getProfile(uid) != null;
            }
        });
        game.dispose();

        // A new, empty folder while the preferences hold the user id: recovery, and the same
        // name gets the same id back and the server's copy of the profile
        GameHarness.restore();
        game = GameHarness.startGame();
        frames(dialog(AppContext.t.profile_recovery_title));
        GameHarness.topScene().back();
        frames(GameHarness.topIs(LoginScene.class));
        login(GameHarness.topScene(), "ann");
        frames(new Callable<Boolean>() {
            public Boolean call() {
                return AppContext.profile.gachaNotice == 5;
            }
        });
        assertEquals(uid, AppContext.profile.getUserId());
    }

    private void login(Scene login, String name) throws Exception {
        ((TextField) GameHarness.field(login, "nameField")).setText(name);
        click(GameHarness.field(login, "loginButton"));
    }

    /** Presses a button as a tap does: its change listeners run. */
    private static void click(Object button) {
        ((Button) button).toggle();
    }
}
