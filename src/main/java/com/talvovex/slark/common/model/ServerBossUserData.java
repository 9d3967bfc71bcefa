package com.talvovex.slark.common.model;

/**
 * The player's record against one server boss. The tree only creates and saves it; its fields come with the feature.
 */
public class ServerBossUserData {
}
