package com.talvovex.slark.common.model;

/**
 * The content of a gift code the player claimed. The tree only creates and saves it; its fields come with the feature.
 */
public class GiftcodeContent {
}
