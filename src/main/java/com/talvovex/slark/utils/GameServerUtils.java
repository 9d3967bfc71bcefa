/*
 * The link to the game server for the online modes.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;

public class GameServerUtils {

    public static void tryAutoConnect() {
        if (!AppContext.gameClient.isConnected()) {
            AppContext.gameClient.connect();
        }
    }
}
