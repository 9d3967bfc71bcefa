/*
 * Text model of the Stickman Flash phases, read from the data file into the dynamic index and
 * turned into StickFightGameData. The last row is a sentinel with end_phase 0.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

public class StickFightGameDataTxt {
    public PhaseTxt[] list_phase;

    public static class PhaseTxt {
        public GamePhaseTxt game_phase;
        public int number_of_enemy;
        public float spawn_rate;
        public int max_enemy;
        public int enemy_score_scale;
        public int enemy_number_to_spawn_boss;
        public int number_of_boss;
        public BossTxt[] boss_list;
        public float boss_delay;
        public float boss_score_scale;
        public boolean has_enemy;
        public float boss_hp_scale;
        public float boss_attack_scale;
        public float enemy_attack_scale;
    }

    public static class GamePhaseTxt {
        public int start_phase;
        public int end_phase;
    }

    /**
     * boss_type is "melee", "ranger" or anything else for a random pick; id names a
     * StickFightSpineTxt entry.
     */
    public static class BossTxt {
        public String id;
        public String boss_type;
        public int[] skills;
    }
}
