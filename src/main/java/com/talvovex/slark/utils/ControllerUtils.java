/*
 * Whether the game is driven by a controller (or a TV remote) rather than touch or mouse, which
 * decides whether the scenes' navigators move a focus.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;

public class ControllerUtils {

    /**
     * A physical game controller is attached. This build has no controller backend (see
     * ControllersManager), so there never is one.
     */
    public static boolean hasRealController() {
        return false;
    }

    /**
     * A controller or a TV remote is in use and the player has not turned controller support off.
     */
    public static boolean hasController() {
        return (hasRealController() || PlatformUtils.isTv()) && !AppContext.config.forceControllerDisabled;
    }
}
