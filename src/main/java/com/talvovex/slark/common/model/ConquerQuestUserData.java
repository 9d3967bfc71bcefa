package com.talvovex.slark.common.model;

/**
 * One quest of the conquer mode. The tree only creates and saves it; its fields come with the feature.
 */
public class ConquerQuestUserData {
}
