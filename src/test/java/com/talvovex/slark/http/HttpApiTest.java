/*
 * Runs HttpApi calls against a StandInGameServer on a port picked at start, with HttpApi pointed
 * at it through a system property. Handlers record each answer as a line in calls. awaitCalls
 * pumps AppContext.codeExecutor, where the handlers run, until the expected number of lines has
 * arrived. setUp resets the shared AppContext state and gives user 7 a blank profile. tearDown
 * stops the server and the executor and clears the property, so every test starts from the same
 * state.
 */
package com.talvovex.slark.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.HttpHandler;
import com.talvovex.jarvis.localsaving.LocalSaver;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.DesktopRunSpecific;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.server.StandInGameServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * HttpApi against the game-server stand-in on a free loopback port.
 */
public class HttpApiTest {

    /**
     * User id of the local profile; beta entrance is granted to this id.
     */
    private static final int UID = 7;
    private StandInGameServer server;
    /** What the handlers were told, in order */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reports back.
        server = new StandInGameServer(0);
        System.setProperty(HttpApi.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        AppContext.runSpecific = new DesktopRunSpecific();
        AppContext.codeExecutor = new CodeExecutor();
        // one thread: requests go out in the order of the calls
        AppContext.backgroundExecutor = Executors.newSingleThreadExecutor();
        // createTempFile reserves a unique name. Deleting the file frees that name, so the saver
        // can use it as the directory of the profile file.
        File dir = File.createTempFile("profile", "");
        dir.delete();
        AppContext.profileSaver = new LocalSaver<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
        AppContext.profileSaver.renewWithouSave();
        AppContext.profile = AppContext.profileSaver.getData();
        AppContext.profile.setUserId(UID);
        AppContext.session.forceLoaded = false;
        // lastServerTime is static, so it is cleared here to keep a time cached by one test out of
        // the next.
        HttpApi.lastServerTime = null;
    }

    @After
    public void tearDown() {
        server.stop();
        AppContext.backgroundExecutor.shutdownNow();
        System.clearProperty(HttpApi.SERVER_PROPERTY);
    }

    /** Runs the render thread's executor until the handlers were called count times in all */
    private void awaitCalls(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s, before the count is asserted; each update stands
        // for one 0.016 s frame.
        for (int i = 0; i < 500 && calls.size() < count; ++i) {
            AppContext.codeExecutor.update(0.016f);
            Thread.sleep(10);
        }
        assertEquals(count, calls.size());
    }

    private final HttpPingHandler pingHandler = new HttpPingHandler() {
        @Override
        public void ok() {
            calls.add("ok");
        }

        @Override
        public void kicked() {
            calls.add("kicked");
        }

        @Override
        public void canNotRequestOrOtherError() {
            calls.add("error");
        }
    };

    private final HttpServerTimeHandler timeHandler = new HttpServerTimeHandler() {
        @Override
        public void success(long serverTime) {
            calls.add("time " + serverTime);
        }

        @Override
        public void failed() {
            calls.add("failed");
        }
    };

    @Test
    public void serverTimeIsFetchedAndCached() throws Exception {
        long dayMs = 86400000L;
        server.setTimeOffset(dayMs);
        long before = System.currentTimeMillis();
        HttpApi.getServerTime(AppContext.codeExecutor, timeHandler);
        awaitCalls(1);
        // Lines have the form "time <ms>", and substring(5) drops the "time " prefix.
        long serverTime = Long.parseLong(calls.get(0).substring(5));
        // The server runs one day ahead, so its time must lie between the local start and end
        // times, each plus 86400000 ms.
        assertTrue(serverTime >= before + dayMs && serverTime <= System.currentTimeMillis() + dayMs);
        assertEquals(Long.valueOf(serverTime), HttpApi.lastServerTime);
        assertTrue(HttpApi.isLastServerTimeOkToUse());
    }

    @Test
    public void serverTimeFailsWhenServerIsDown() throws Exception {
        server.stop();
        HttpApi.getServerTime(AppContext.codeExecutor, timeHandler);
        awaitCalls(1);
        assertEquals("failed", calls.get(0));
        // Nothing was cached after the failure, so no current server time is known either.
        assertNull(HttpApi.getServerTimeNow());
        assertNull(HttpApi.lastServerTime);
        assertFalse(HttpApi.isLastServerTimeOkToUse());
    }

    @Test
    public void enableConfigAnswersFromServerState() throws Exception {
        final EnableConfigHttp[] got = new EnableConfigHttp[1];
        // A raw handler: it records the success flag with the status code and parses the body into
        // EnableConfigHttp.
        HttpHandler handler = new HttpHandler(AppContext.codeExecutor) {
            @Override
            protected void run() {
                calls.add(requestSuccess + " " + responseCode);
                got[0] = HttpApi.fromJson(EnableConfigHttp.class, response);
            }
        };
        server.setConfig(HttpApi.ENABLE_CONFIG, "enable_minigamesios", "1");
        server.setConfig(HttpApi.ENABLE_CONFIG, "whitelistuid", "[5, 9]");
        HttpApi.getEnableConfig(handler);
        awaitCalls(1);
        assertEquals("true 200", calls.get(0));
        assertEquals(0, got[0].errorcode);
        assertEquals(Integer.valueOf(1), got[0].enable_minigamesios);
        // enable_giftcode was never set on the server and comes back as 0.
        assertEquals(Integer.valueOf(0), got[0].enable_giftcode);
        // "[5, 9]" is parsed into an array, so index 1 holds 9.
        assertEquals(Integer.valueOf(9), got[0].whitelistuid[1]);
    }

    @Test
    public void betaEntranceAnswersFromServerState() {
        // Called without awaiting: false before the id is allowed, true after, and false again
        // once the server is down.
        assertFalse(HttpApi.checkBetaEntrance());
        server.allowBeta(UID);
        assertTrue(HttpApi.checkBetaEntrance());
        server.stop();
        assertFalse(HttpApi.checkBetaEntrance());
    }

    /** The replacing branch runs in WarCryGamePingTest; a copy that is not newer keeps the local profile. */
    @Test
    public void serverProfileNotNewerKeepsLocalOne() throws Exception {
        Profile uploaded = AppContext.profile;
        // Uploads the local profile and then asks for it back. The copy returned is not newer, so
        // nothing is replaced.
        HttpApi.updateProfile();
        HttpApi.retriveProfile();
        // one request thread: the ping's answer comes after the profile's
        HttpApi.pingNormal(pingHandler);
        awaitCalls(1);
        // Compares identity, so the profile object must be the very same one and not just an equal
        // copy.
        assertTrue(AppContext.profile == uploaded);
        assertFalse(AppContext.session.forceLoaded);
    }
}
