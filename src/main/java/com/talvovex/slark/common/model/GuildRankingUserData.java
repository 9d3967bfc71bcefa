package com.talvovex.slark.common.model;

/**
 * One guild the player ranked with in a season, and whether its ranking reward was received.
 */
public class GuildRankingUserData {

    public int guildId;
    public boolean receivedReward = false;
}
