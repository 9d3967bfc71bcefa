/*
 * Stand-in: the auto-gift dialog; it shows its name and back closes it.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.http.model.AutoGiftHttp;

public class AutoGiftScene extends StandInScene {

    public AutoGiftScene(AutoGiftHttp[] gifts) {
    }
}
