/*
 * Stand-in: the second ("WC") card game; it behaves as the card game stand-in and shows its own
 * name.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.talvovex.slark.features.cardgame.scenes.CardGameScene;

public class CardGameWcScene extends CardGameScene {
}
