/*
 * Device kinds and the pages the menu's social buttons open through the platform layer.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Peripheral;
import com.talvovex.slark.common.AppContext;

public class PlatformUtils {

    /**
     * A TV is an Android device without a touch screen.
     */
    public static boolean isTv() {
        return Gdx.app.getType() == ApplicationType.Android
                && !Gdx.input.isPeripheralAvailable(Peripheral.MultitouchScreen);
    }

    public static void processLikeFacebook() {
        AppContext.runSpecific.gotoUrl(AppContext.runSpecific.facebookLink);
    }

    public static void processVote() {
        AppContext.runSpecific.gotoUrl(AppContext.runSpecific.rateLink);
    }
}
