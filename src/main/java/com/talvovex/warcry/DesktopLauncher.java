/*
 * Desktop start: opens an LWJGL3 window that runs the game with the desktop platform layer.
 */
package com.talvovex.warcry;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.talvovex.slark.common.DesktopRunSpecific;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("WarCry");
        new Lwjgl3Application(new WarCryGame(args, new DesktopRunSpecific()), config);
    }
}
