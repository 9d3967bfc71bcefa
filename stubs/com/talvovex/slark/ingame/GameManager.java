/*
 * Stand-in for the battle engine's game manager: keeps the player's side; there is no battle to
 * terminate.
 */
package com.talvovex.slark.ingame;

import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.Side;

public class GameManager {

    private final Side playerSide;

    public GameManager(GameMode mode, GameParameters parameters, Object leftSetup, Side playerSide,
            Object rightSetup) {
        this.playerSide = playerSide;
    }

    public Side getPlayerSide() {
        return playerSide;
    }

    public void terminateGame() {
    }
}
