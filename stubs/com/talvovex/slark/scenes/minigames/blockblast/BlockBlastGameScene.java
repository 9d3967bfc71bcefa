/*
 * Stand-in: a mini-game that is not rebuilt; it shows its name and back goes home.
 */
package com.talvovex.slark.scenes.minigames.blockblast;

import com.talvovex.slark.scenes.HomeStandInScene;

public class BlockBlastGameScene extends HomeStandInScene {
}
