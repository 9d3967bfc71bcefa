package com.talvovex.slark.common.model;

/**
 * The player's progress at one boss place. The tree only creates and saves it; its fields come with the feature.
 */
public class BossPlaceUserData {
}
