package com.talvovex.slark.features.cardgame.data.models;

/**
 * One entry of the card game's default passives (CardGameText.PassiveDefaultText). Nothing in
 * the tree reads its fields yet.
 */
public class PassiveText {
}
