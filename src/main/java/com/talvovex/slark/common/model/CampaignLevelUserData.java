package com.talvovex.slark.common.model;

/**
 * The player's result on one campaign level.
 */
public class CampaignLevelUserData {

    public boolean win = false;
}
