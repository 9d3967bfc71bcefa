/*
 * Wraps each parsed ranking reward in a DynamicIndex.RankingReward, keeping the text order, in an
 * array fixed at construction.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightWeeklyRewardTxt;

public class StickFightWeeklyReward {

    public final DynamicIndex.RankingReward[] RankingRewards;

    public StickFightWeeklyReward(StickFightWeeklyRewardTxt txt) {
        // The field is final, but its elements can still be replaced by other code.
        this.RankingRewards = new DynamicIndex.RankingReward[txt.ranking_rewards.length]; 
        for(int i = 0; i < txt.ranking_rewards.length; i++) {
            this.RankingRewards[i] = new DynamicIndex.RankingReward(txt.ranking_rewards[i]);
        }
    }
    
}
