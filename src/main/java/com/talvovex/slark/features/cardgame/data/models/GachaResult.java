package com.talvovex.slark.features.cardgame.data.models;

/**
 * A card pack opened and still to be shown to the player (CardGameUserdata). Nothing in the tree
 * reads its fields yet.
 */
public class GachaResult {
}
