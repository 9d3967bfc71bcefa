/*
 * Opens the player's guild.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.scenes.GuildScene;

public class GuildLoader {

    public static void loadGuild() {
        // Uses gotoScene, not the pushScene the other openers here use; each call builds a new
        // GuildScene.
        AppContext.sceneManager.gotoScene(new GuildScene());
    }
}
