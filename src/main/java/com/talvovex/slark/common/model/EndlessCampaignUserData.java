/*
 * Stores endless campaign progress by region key. Each region keeps a reset count, its current
 * progress, the level data for its next fight and whether a boss fight is due. Progress and level
 * rewards are guarded by transient hashes built through HashUtils. After any change, the matching
 * make method must run again, or the check method compares against an old hash.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.utils.HashUtils;

import java.util.HashMap;

public class EndlessCampaignUserData {
    public HashMap<String, EndlessCampaignRegionUserData> regionsMap = new HashMap<>();

    public static class EndlessCampaignLevelData {
        public int Level;
        public String[] Heroes;
        public int[] HeroesLevel;
        public String[] Units;
        public int[] UnitsLevel;
        public String[] Equipments;
        public boolean IsBoss;
        public RewardText Rewards;

        // REWARD HASH
        private transient String hash_reward = null;

        public void checkHashReward() {
            HashUtils.checkHash(getHashStringReward(), hash_reward);
        }

        /**
         * Builds "gem<n>gold<n>tickets<n>" followed by the joined hero and equipment lists, with
         * null counts written as 0 and null lists adding nothing; e.g. gems 5, gold null, tickets
         * 2 and no lists give "gem5gold0tickets2"; Rewards must be non-null.
         */
        public String getHashStringReward(){
            String resourceHash = "";

            String heroesHash = HashUtils.joinList(Rewards.heroes);
            String equipmentHash = HashUtils.joinList(Rewards.equipments);

            resourceHash += "gem" + (Rewards.gems == null ? 0 : Rewards.gems);
            resourceHash += "gold" + (Rewards.gold == null ? 0 : Rewards.gold);
            resourceHash += "tickets" + (Rewards.tickets == null ? 0 : Rewards.tickets);
            resourceHash += (Rewards.heroes == null ? "" : heroesHash);
            resourceHash += (Rewards.equipments == null ? "" : equipmentHash);

            return resourceHash;
        }

        public void makeHashReward() {
            this.hash_reward = HashUtils.hashString(getHashStringReward());
        }
    }


    public static class EndlessCampaignRegionUserData {
        public SecureInt ResetCount = new SecureInt(0);
        public SecureInt CurrentProgress = new SecureInt(0);
        public EndlessCampaignLevelData LevelData = null;
        public Boolean ShouldFightBoss = false;

        /**
         * Transient, so it returns to "0" after deserialization until makeHashedLevel runs.
         */
        public transient String hashedLevel = "0";

        /**
         * The hash is checked before the value is returned, so progress must always be set through
         * SetCurrentProgress.
         */
        public Integer GetCurrentProgress() {
            HashUtils.checkIntHash(CurrentProgress, hashedLevel);
            return CurrentProgress.get();
        }

        /**
         * Progress is cleared through SetCurrentProgress so the hash stays in step, and the level
         * data is dropped so the next fight is rebuilt.
         */
        public void ResetProgress() {
            ResetCount.increase(1);
            SetCurrentProgress(0);
            LevelData = null;
            ShouldFightBoss = false;
        }

        public void SetCurrentProgress(int prog) {
            CurrentProgress.set(prog);
            makeHashedLevel();
        }

        public void makeHashedLevel() {
            this.hashedLevel = HashUtils.hashValue(CurrentProgress);
        }
    }

}
