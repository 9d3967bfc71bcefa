/*
 * Holds legend battle state for one season: its id, the last battle time as a normalized value,
 * the season's required heroes and a history of ranking rewards. A new season id resets the battle
 * time and picks new required heroes. Only one battle is allowed per date. Every method that
 * changes this state saves the profile.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.text.TextUtils;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.JsonSerializer;
import com.talvovex.slark.utils.DataUtils;
import com.talvovex.slark.utils.DateTimeUtils;

import java.util.ArrayList;

public class LegendBattleUserData {
    /**
     * Entry storing the values storeRankingReward receives, with the reward kept as its serialized
     * string.
     */
    public static class RewardHistory {
        public int ss;
        public int rnk;
        public String rwd;
    }

    public int CurrentSeasonId = 0;
    public long LastBattleTime;
    public ArrayList<String> RequiredHeroes;

    public ArrayList<RewardHistory> rewardHistories = new ArrayList<>();

    /**
     * Allowed when the last battle's date differs from the normalized current time's date; the 0
     * set on a new season counts as a different date.
     */
    public boolean CanBattle(long now){

        long todaySevenAM = DateTimeUtils.normalize(now);
        Log.debug(TextUtils.concat("last battle time: ", DateTimeUtils.getSqlDateTimeFromMillis(LastBattleTime)));
        Log.debug(TextUtils.concat("current time: ", DateTimeUtils.getSqlDateTimeFromMillis(todaySevenAM)));
        return !DateTimeUtils.isSameDate(LastBattleTime, todaySevenAM);
    }

    /**
     * Returns false and changes nothing when target is already the current season.
     */
    public boolean CheckAndSetupNewSeason(int target){
        boolean isOk = (target != CurrentSeasonId);
        if(isOk){
            CurrentSeasonId = target;
            LastBattleTime = 0L;

            // Forces a fresh pick, which saves on its own before the save below.
            GetRequiredHeroes(true);
            AppContext.profileSaver.save();
        }
        return isOk;
    }

    public ArrayList<String> GetRequiredHeroes(){
        return GetRequiredHeroes(false);
    }

    /**
     * Picks 6 heroes via DataUtils from the configured requirement and caches them until a forced
     * call or a null list triggers a new pick.
     */
    public ArrayList<String> GetRequiredHeroes(boolean force){
        if (RequiredHeroes == null || force){
            RequiredHeroes = DataUtils.pickRequiredHeroes(AppContext.dynamicIndex.legendBattle.heroRequirement.get(), 6);
            AppContext.profileSaver.save();
        }
        return RequiredHeroes;
    }

    public String getTeamJson() {
        // Only a null list gives the literal "[]"; an empty list goes through the serializer.
        if (RequiredHeroes == null) {
            return "[]";
        }

        DummyUserData.SoloHeroDeserialized[] data = new DummyUserData.SoloHeroDeserialized[RequiredHeroes.size()];

        for (int i = 0; i < RequiredHeroes.size(); i++) {
            data[i] = DummyUserData.getHeroDeserialized(RequiredHeroes.get(i));
        }

        return JsonSerializer.toJson(data);
    }

    public void startBattle(long now){
        // Stored normalized, so CanBattle compares like with like.
        LastBattleTime = DateTimeUtils.normalize(now);
        AppContext.profileSaver.save();
    }

    /**
     * rwd must be non-null; each call appends, and the history is never trimmed here.
     */
    public void storeRankingReward(int ss, int rnk, DynamicIndex.RankingReward rwd) {
        RewardHistory h = new RewardHistory();
        h.ss = ss;
        h.rnk = rnk;
        h.rwd = rwd.serialize();
        rewardHistories.add(h);
        AppContext.profileSaver.save();
    }
}
