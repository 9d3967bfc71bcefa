/*
 * Stand-in for the game server (the real server is not part of this project). A small HTTP server
 * on loopback that answers each HttpApi request from what it keeps: the accounts (a login with
 * a known name gets its user id back, a new name the next free id), each user's pings (online
 * from a start or normal ping until an end ping), uploaded profiles, the server time (the clock
 * plus a settable offset), kicked users (refused by pings and the game server), beta users, the
 * enable-config and endless-variable values. Reports are printed. Tests drive it through
 * its methods; /admin does the same over HTTP (kick, beta, time_offset, config+key+value). Start
 * it alone with main(port).
 */
package com.talvovex.slark.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvovex.slark.http.HttpApi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInGameServer implements HttpHandler {

    public static final String ADMIN = "/admin";

    private final HttpServer server;
    /** Each user's pings' kinds, in order */
    private final Map<Integer, List<String>> pings = new HashMap<>();
    private final Set<Integer> kicked = new HashSet<>();
    private final Set<Integer> betaUsers = new HashSet<>();
    /** User name to user id */
    private final Map<String, Integer> accounts = new HashMap<>();
    private final Map<Integer, String> profiles = new HashMap<>();
    /** Path (ENABLE_CONFIG, ENDLESS_VARIABLE) to field name to JSON value */
    private final Map<String, Map<String, String>> configs = new HashMap<>();
    private long timeOffset = 0;

    /**
     * Port 0 takes a free port (see getPort).
     */
    public StandInGameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInGameServer s = new StandInGameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Game server stand-in on http://127.0.0.1:" + s.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void kick(int uid) {
        kicked.add(uid);
    }

    public synchronized void allowBeta(int uid) {
        betaUsers.add(uid);
    }

    public synchronized void setTimeOffset(long ms) {
        timeOffset = ms;
    }

    public synchronized long serverTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * jsonValue is written into the answer as it is, e.g. "1" or "[34015, 7]".
     */
    public synchronized void setConfig(String path, String field, String jsonValue) {
        if (!configs.containsKey(path)) {
            configs.put(path, new LinkedHashMap<String, String>());
        }
        configs.get(path).put(field, jsonValue);
    }

    public synchronized List<String> pings(int uid) {
        return pings.containsKey(uid) ? new ArrayList<String>(pings.get(uid)) : new ArrayList<String>();
    }

    public synchronized boolean isOnline(int uid) {
        List<String> kinds = pings(uid);
        return !kicked.contains(uid) && !kinds.isEmpty() && !kinds.get(kinds.size() - 1).equals(HttpApi.KIND_END);
    }

    public synchronized String getProfile(int uid) {
        return profiles.get(uid);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, List<String>> fields = parse((query == null ? "" : query) + "&" + body);
        String path = exchange.getRequestURI().getPath();
        int uid = fields.containsKey(HttpApi.UID) ? Integer.parseInt(first(fields, HttpApi.UID)) : 0;

        StringBuilder answer = new StringBuilder();
        int errorcode = HttpApi.OK;
        if (path.equals(HttpApi.LOGIN)) {
            String name = first(fields, HttpApi.USER_NAME);
            if (!accounts.containsKey(name)) {
                accounts.put(name, accounts.size() + 1);
            }
            answer.append(",\"").append(HttpApi.USER_ID).append("\":").append(accounts.get(name));
        } else if (path.equals(HttpApi.PING)) {
            if (!pings.containsKey(uid)) {
                pings.put(uid, new ArrayList<String>());
            }
            pings.get(uid).add(first(fields, HttpApi.KIND));
            if (kicked.contains(uid)) {
                errorcode = HttpApi.ERROR_KICKED;
            }
            answer.append(",\"").append(HttpApi.SERVER_TIME).append("\":").append(serverTime());
        } else if (path.equals(HttpApi.TIME)) {
            answer.append(",\"").append(HttpApi.SERVER_TIME).append("\":").append(serverTime());
        } else if (path.equals(HttpApi.PROFILE_UPDATE)) {
            profiles.put(uid, first(fields, HttpApi.PROFILE));
        } else if (path.equals(HttpApi.PROFILE_GET)) {
            if (profiles.containsKey(uid)) {
                answer.append(",\"").append(HttpApi.PROFILE).append("\":").append(profiles.get(uid));
            }
        } else if (path.equals(HttpApi.BETA_ENTRANCE)) {
            answer.append(",\"").append(HttpApi.ALLOWED).append("\":").append(betaUsers.contains(uid));
        } else if (path.equals(HttpApi.ENABLE_CONFIG) || path.equals(HttpApi.ENDLESS_VARIABLE)) {
            if (configs.containsKey(path)) {
                for (Map.Entry<String, String> e : configs.get(path).entrySet()) {
                    answer.append(",\"").append(e.getKey()).append("\":").append(e.getValue());
                }
            }
        } else if (path.equals(HttpApi.GAME_SERVER)) {
            if (kicked.contains(uid)) {
                errorcode = HttpApi.ERROR_KICKED;
            }
        } else if (path.startsWith(HttpApi.REPORT)) {
            System.out.println("report from " + uid + ": " + path.substring(HttpApi.REPORT.length()) + " "
                    + fields.get(HttpApi.ARG));
        } else if (path.equals(ADMIN)) {
            admin(fields);
        } else {
            reply(exchange, 404, "{\"" + HttpApi.ERRORCODE + "\":404}");
            return;
        }
        reply(exchange, 200, "{\"" + HttpApi.ERRORCODE + "\":" + errorcode + answer + "}");
    }

    private void admin(Map<String, List<String>> fields) {
        if (fields.containsKey("kick")) {
            kick(Integer.parseInt(first(fields, "kick")));
        }
        if (fields.containsKey("beta")) {
            allowBeta(Integer.parseInt(first(fields, "beta")));
        }
        if (fields.containsKey("time_offset")) {
            setTimeOffset(Long.parseLong(first(fields, "time_offset")));
        }
        if (fields.containsKey("config")) {
            setConfig(first(fields, "config"), first(fields, "key"), first(fields, "value"));
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, List<String>> parse(String form) {
        Map<String, List<String>> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                if (!fields.containsKey(key)) {
                    fields.put(key, new ArrayList<String>());
                }
                fields.get(key).add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String first(Map<String, List<String>> fields, String key) {
        return fields.containsKey(key) ? fields.get(key).get(0) : null;
    }
}
