package com.talvovex.slark.common.model;

/**
 * The player's global daily quest progress. The tree only creates and saves it; its fields come with the feature.
 */
public class GlobalDailyQuestUserData {
}
