/*
 * Stand-in: the minesweeper mini-game, opened on a level; it shows its name and back goes home.
 */
package com.talvovex.slark.scenes.minigames.minesweeper;

import com.talvovex.slark.scenes.HomeStandInScene;

public class MineSweeperGameScene extends HomeStandInScene {

    public final int level;

    public MineSweeperGameScene(int level) {
        this.level = level;
    }
}
