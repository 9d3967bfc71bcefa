/*
 * The game server's client. Every call is one HTTP POST of form fields to the server named by the
 * system property warcry.server (loopback by default); the answer is JSON with an errorcode. The
 * wire format (paths, fields, error codes) is declared here only; the server stand-in reads it
 * from here too. Requests run on AppContext.backgroundExecutor and results reach the caller's
 * handler as a task on a CodeExecutor, so on the render thread. getServerTimeNow and
 * checkBetaEntrance wait for their answer on the calling thread.
 */
package com.talvovex.slark.http;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.HttpHandler;
import com.talvovex.jarvis.log.Log;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.model.Profile;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpApi {

    public static final String SERVER_PROPERTY = "warcry.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8787";

    // Paths
    public static final String LOGIN = "/login";
    public static final String PING = "/ping";
    public static final String TIME = "/time";
    public static final String PROFILE_GET = "/profile/get";
    public static final String PROFILE_UPDATE = "/profile/update";
    public static final String BETA_ENTRANCE = "/beta";
    public static final String ENABLE_CONFIG = "/config/enable";
    public static final String ENDLESS_VARIABLE = "/config/endless";
    public static final String GAME_SERVER = "/game";
    /** Followed by the report's name; the report's values are sent in order as repeated ARG fields */
    public static final String REPORT = "/report/";

    // Request fields
    public static final String UID = "uid";
    public static final String KIND = "kind";
    public static final String PROFILE = "profile";
    public static final String ARG = "arg";
    public static final String USER_NAME = "user_name";
    public static final String KIND_START = "start";
    public static final String KIND_NORMAL = "normal";
    public static final String KIND_END = "end";
    public static final String KIND_CONNECT = "connect";
    public static final String KIND_LEAVE = "leave";

    // Answer fields and error codes
    public static final String ERRORCODE = "errorcode";
    public static final String SERVER_TIME = "server_time";
    public static final String ALLOWED = "allowed";
    public static final String USER_ID = "user_id";
    public static final int OK = 0;
    public static final int ERROR_KICKED = 2;
    /** No answer, an answer other than 200, or one that is not JSON with an errorcode */
    private static final int NO_ANSWER = -1;

    private static final int TIMEOUT_MS = 10000;
    /** lastServerTime stands for "now" only this long after it was fetched */
    private static final long SERVER_TIME_MAX_AGE_NS = 60000000000L;

    /** The server time of the last successful ping or time request, epoch ms */
    public static volatile Long lastServerTime;
    private static volatile long lastServerTimeFetchedAt;

    // ================================================================================
    // Login, ping and profile
    // ================================================================================

    /**
     * Asks for the game account of this user name; the answer holds its USER_ID.
     */
    public static void login(String userName, HttpHandler handler) {
        send(LOGIN, handler, form(USER_NAME, userName));
    }

    public static void pingStart(HttpPingHandler handler) {
        ping(KIND_START, handler);
    }

    public static void pingNormal(HttpPingHandler handler) {
        ping(KIND_NORMAL, handler);
    }

    /**
     * The handler may be null: the answer is then only used for the server time.
     */
    public static void pingEnd(HttpPingHandler handler) {
        ping(KIND_END, handler);
    }

    private static void ping(String kind, final HttpPingHandler handler) {
        final String body = form(KIND, kind);
        AppContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Reply reply = post(PING, body);
                final int errorcode = reply.errorcode();
                reply.rememberServerTime();
                if (handler == null) {
                    return;
                }
                new ExecutableTask(AppContext.codeExecutor) {
                    @Override
                    protected void run() {
                        if (errorcode == OK) {
                            handler.ok();
                        } else if (errorcode == ERROR_KICKED) {
                            handler.kicked();
                        } else {
                            handler.canNotRequestOrOtherError();
                        }
                    }
                }.addToExecutor();
            }
        });
    }

    /**
     * Uploads the profile in its saved form: beforeSave and afterSave wrap the serialisation as
     * they wrap a local save, so a retrieved copy goes through loaded() like a loaded one.
     */
    public static void updateProfile() {
        Profile profile = AppContext.profile;
        profile.beforeSave();
        String json = JsonSerializer.toJson(profile);
        profile.afterSave();
        send(PROFILE_UPDATE, null, form(PROFILE, json));
    }

    /**
     * Asks for the server's copy of the profile. A copy saved more often than the local profile
     * (Profile.fixWithOtherSaving) replaces it; no copy, or an older one, keeps the local one.
     */
    public static void retriveProfile() {
        final String body = form();
        AppContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Reply reply = post(PROFILE_GET, body);
                if (reply.errorcode() != OK || reply.json.get(PROFILE) == null) {
                    return;
                }
                final JsonValue serverCopy = reply.json.get(PROFILE);
                new ExecutableTask(AppContext.codeExecutor) {
                    @Override
                    protected void run() {
                        Profile profile = JsonSerializer.json().readValue(Profile.class, serverCopy);
                        if (!AppContext.profile.fixWithOtherSaving(profile)) {
                            return;
                        }
                        profile.loaded();
                        profile.didForceUseProfileFromServer = true;
                        AppContext.profileSaver.setData(profile);
                        AppContext.profile = profile;
                        AppContext.profileSaver.save();
                        AppContext.session.forceLoaded = true;
                    }
                }.addToExecutor();
            }
        });
    }

    // ================================================================================
    // Server time, configs
    // ================================================================================

    /**
     * True while lastServerTime is set and fresh enough to stand for the current time.
     */
    public static boolean isLastServerTimeOkToUse() {
        return lastServerTime != null && System.nanoTime() - lastServerTimeFetchedAt < SERVER_TIME_MAX_AGE_NS;
    }

    public static void getServerTime(final CodeExecutor executor, final HttpServerTimeHandler handler) {
        final String body = form();
        AppContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Long serverTime = post(TIME, body).rememberServerTime();
                new ExecutableTask(executor) {
                    @Override
                    protected void run() {
                        if (serverTime != null) {
                            handler.success(serverTime);
                        } else {
                            handler.failed();
                        }
                    }
                }.addToExecutor();
            }
        });
    }

    /**
     * Waits for the answer; null when the server does not give the time.
     */
    public static Long getServerTimeNow() {
        return post(TIME, form()).rememberServerTime();
    }

    /**
     * Waits for the answer; false unless the server lets this user in.
     */
    public static boolean checkBetaEntrance() {
        Reply reply = post(BETA_ENTRANCE, form());
        return reply.errorcode() == OK && reply.json.getBoolean(ALLOWED, false);
    }

    public static void getEnableConfig(HttpHandler handler) {
        send(ENABLE_CONFIG, handler, form());
    }

    public static void getEndlessVariable(HttpHandler handler) {
        send(ENDLESS_VARIABLE, handler, form());
    }

    /**
     * Joins (connect true) or leaves the game server; used by GameClient.
     */
    public static void gameServer(boolean connect, HttpHandler handler) {
        send(GAME_SERVER, handler, form(KIND, connect ? KIND_CONNECT : KIND_LEAVE));
    }

    public static <T> T fromJson(Class<T> type, String json) {
        return JsonSerializer.json().fromJson(type, json);
    }

    // ================================================================================
    // Reports for the server (the stand-in prints them); the answer is not used
    // ================================================================================

    public static void notifyBHero(HttpHandler handler) {
        report(handler, "bhero");
    }

    public static void notifyFullcard(HttpHandler handler) {
        report(handler, "fullcard");
    }

    public static void notifyResourcesTooMuch(HttpHandler handler, int a, int b, int c, int d) {
        report(handler, "resources", a, b, c, d);
    }

    public static void notifyNumberOfHeroes(HttpHandler handler, int c0, int c1, int c2, int c3, int c4, int c5,
            int c6, String note, int aCount, int cungCount, int swCount, int taCount, int trCount) {
        report(handler, "heroes", c0, c1, c2, c3, c4, c5, c6, note, aCount, cungCount, swCount, taCount, trCount);
    }

    public static void notifyhckiap(HttpHandler handler, String s1, String s2, String s3, String s4, int i1,
            String s5, boolean duplicated, String duplicateIds, int i2, String s6, int i3) {
        report(handler, "iap", s1, s2, s3, s4, i1, s5, duplicated, duplicateIds, i2, s6, i3);
    }

    public static void notifyLogisEmpty(int vip, int normal, HttpHandler handler) {
        report(handler, "log_empty", vip, normal);
    }

    public static void checkUserGPAandAutogift(String gpa, String autogift, String suspiciousIds,
            HttpHandler handler) {
        report(handler, "gpa_autogift", gpa, autogift, suspiciousIds);
    }

    /**
     * source is null when only the VIP item list is sent.
     */
    public static void checkItemsSource(HttpHandler handler, String vipItems, String source) {
        report(handler, "items_source", vipItems, source);
    }

    public static void checkorderid(HttpHandler handler, String orderId) {
        report(handler, "order_id", orderId);
    }

    private static void report(HttpHandler handler, String name, Object... values) {
        Object[] fields = new Object[values.length * 2];
        for (int i = 0; i < values.length; ++i) {
            fields[2 * i] = ARG;
            fields[2 * i + 1] = values[i] == null ? "" : values[i];
        }
        send(REPORT + name, handler, form(fields));
    }

    // ================================================================================
    // Transport
    // ================================================================================

    /**
     * The form body: the user's id, then the given name/value pairs (null values are left out).
     * Built on the calling thread, so the request carries the state of the moment of the call.
     */
    private static String form(Object... fields) {
        StringBuilder sb = new StringBuilder(UID).append('=').append(AppContext.profile.getUserId());
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                sb.append('&').append(fields[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(fields[i + 1]), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    /**
     * Sends in the background; a handler gets the outcome in its fields and is then queued on its
     * executor.
     */
    private static void send(final String path, final HttpHandler handler, final String body) {
        AppContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Reply reply = post(path, body);
                if (handler != null) {
                    handler.requestSuccess = reply.body != null;
                    handler.responseCode = reply.code;
                    handler.response = reply.body;
                    handler.addToExecutor();
                }
            }
        });
    }

    private static Reply post(String path, String body) {
        Reply reply = new Reply();
        try {
            String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            reply.body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            reply.code = code;
        } catch (Exception e) {
            Log.warning("Request ", path, " failed: ", e.toString());
        }
        return reply;
    }

    /**
     * One answer. body stays null when no answer came; json is parsed once, on the first read.
     */
    private static class Reply {
        int code = NO_ANSWER;
        String body;
        JsonValue json;

        int errorcode() {
            if (code != 200) {
                return NO_ANSWER;
            }
            try {
                if (json == null) {
                    json = new JsonReader().parse(body);
                }
                return json.getInt(ERRORCODE);
            } catch (RuntimeException e) {
                return NO_ANSWER;
            }
        }

        /**
         * The answer's server time, also kept as lastServerTime; null when the answer has none.
         */
        Long rememberServerTime() {
            if (errorcode() != OK || !json.has(SERVER_TIME)) {
                return null;
            }
            Long serverTime = json.getLong(SERVER_TIME);
            lastServerTimeFetchedAt = System.nanoTime();
            lastServerTime = serverTime;
            return serverTime;
        }
    }
}
