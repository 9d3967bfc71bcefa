/*
 * Stand-in for the battle engine's set-up of one side and its picks.
 */
package com.talvovex.slark.ingame;

import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;

public class GameSetup {

    public GameSetup(Side side, PickData pickData) {
    }
}
