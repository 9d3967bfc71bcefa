/*
 * Text model of the Stickman Flash weekly ranking rewards, one per rank.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

import com.talvovex.slark.dynamic.model.RewardText;

public class StickFightWeeklyRewardTxt {
    public RewardText[] ranking_rewards;
}
