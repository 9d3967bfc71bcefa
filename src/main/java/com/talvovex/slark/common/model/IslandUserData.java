package com.talvovex.slark.common.model;

/**
 * The player's progress on one island. The tree only creates and saves it; its fields come with the feature.
 */
public class IslandUserData {
}
