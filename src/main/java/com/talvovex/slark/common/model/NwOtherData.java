package com.talvovex.slark.common.model;

/**
 * Nation war data of other players, kept with the profile. The tree only creates and saves it; its fields come with the feature.
 */
public class NwOtherData {
}
