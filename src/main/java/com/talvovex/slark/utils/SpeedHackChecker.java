/*
 * Speed-hack check: the device clock may not run faster than the server's between two
 * checkpoints taken from the server time.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.log.Log;
import com.talvovex.slark.http.HttpApi;
import com.talvovex.slark.http.HttpServerTimeHandler;

public class SpeedHackChecker {

    private static final long TOLERANCE_MS = 60000;

    private static long firstServerTime, firstLocalTime, lastServerTime, lastLocalTime;

    public static void getServerTimeCheckpoint(CodeExecutor executor) {
        HttpApi.getServerTime(executor, new HttpServerTimeHandler() {

            @Override
            public void success(long serverTime) {
                long local = TimeUtils.millis();
                if (firstServerTime == 0) {
                    firstServerTime = serverTime;
                    firstLocalTime = local;
                }
                lastServerTime = serverTime;
                lastLocalTime = local;
            }

            @Override
            public void failed() {
            }
        });
    }

    /**
     * True when the device clock ran ahead of the server's by more than the tolerance.
     */
    public static boolean checkHackSpeed() {
        long drift = (lastLocalTime - firstLocalTime) - (lastServerTime - firstServerTime);
        if (drift > TOLERANCE_MS) {
            Log.warning("device clock ran ", drift, "ms ahead of the server");
            return true;
        }
        return false;
    }
}
