/*
 * Where a player stands in the game: the first campaign level won means a returning player, who
 * goes home instead of into the first battle.
 */
package com.talvovex.slark.common;

public class GameProgress {

    public static boolean goBattleLevel1() {
        return AppContext.profile.getCampaignUserData("cl001").win;
    }
}
