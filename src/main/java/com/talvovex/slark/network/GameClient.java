/*
 * The game's link to the game server. connect() asks for a link; update() joins the server when
 * a link is wanted and not held; pause() leaves it and resume() lets update() join again;
 * dispose() leaves for good. A refused or failed join drops the wish until the next connect().
 */
package com.talvovex.slark.network;

import com.badlogic.gdx.utils.JsonReader;
import com.talvovex.jarvis.http.HttpHandler;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.http.HttpApi;

public class GameClient {

    private boolean wanted = false;
    private boolean connected = false;
    private boolean joining = false;
    private boolean paused = false;

    public void connect() {
        wanted = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void update() {
        if (!wanted || connected || joining || paused) {
            return;
        }
        joining = true;
        HttpApi.gameServer(true, new HttpHandler(AppContext.codeExecutor) {
            @Override
            protected void run() {
                joining = false;
                connected = requestSuccess && responseCode == 200
                        && new JsonReader().parse(response).getInt(HttpApi.ERRORCODE, -1) == HttpApi.OK;
                wanted = connected;
            }
        });
    }

    public void pause() {
        paused = true;
        if (connected) {
            connected = false;
            HttpApi.gameServer(false, null);
        }
    }

    public void resume() {
        paused = false;
    }

    public void dispose() {
        pause();
        wanted = false;
    }
}
