/*
 * Builds runtime phase settings from the parsed text model in a single constructor pass. It fills
 * one StickmanFlashData per text phase with its phase range, enemy and boss settings and each
 * boss's skill list. The nested static classes are plain field holders that the constructor fills.
 * The result keeps the text's length and order, so listPhase[i] matches txt.list_phase[i].
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightGameDataTxt;

/**
 * Converts the text model into per-phase data. Numeric values are wrapped as SecureInt or
 * EncryptedFloat, while ids, boss types and hasEnemy stay plain.
 */
public class StickFightGameData {
    public StickmanFlashData[] listPhase;

    public StickFightGameData(StickFightGameDataTxt txt) {

        // txt.list_phase and every nested array are dereferenced without checks, so a missing
        // array fails with a NullPointerException rather than yielding an empty phase.
        listPhase = new StickmanFlashData[txt.list_phase.length];

        for (int i = 0; i < txt.list_phase.length; i++) {
            listPhase[i] = new StickmanFlashData();

            listPhase[i].gamePhase = new StickmanFlashGamePhase();
            // Both phase bounds come from the same game_phase object, which must be present for
            // each entry.
            listPhase[i].gamePhase.startPhase = new SecureInt(txt.list_phase[i].game_phase.start_phase);
            listPhase[i].gamePhase.endPhase = new SecureInt(txt.list_phase[i].game_phase.end_phase);

            listPhase[i].numberOfEnemy = new SecureInt(txt.list_phase[i].number_of_enemy);
            listPhase[i].spawnRate = new EncryptedFloat(txt.list_phase[i].spawn_rate);
            listPhase[i].maxEnemy = new SecureInt(txt.list_phase[i].max_enemy);
            
            listPhase[i].enemyScoreScale = new SecureInt(txt.list_phase[i].enemy_score_scale);
            listPhase[i].enemyNumToSpawnBoss = new SecureInt(txt.list_phase[i].enemy_number_to_spawn_boss);
            listPhase[i].numberOfBoss = new SecureInt(txt.list_phase[i].number_of_boss);

            // An empty boss_list gives a zero-length array, not null, so callers can loop over
            // bossList without a null check.
            listPhase[i].bossList = new StickmanFlashBossList[txt.list_phase[i].boss_list.length];
            for (int j = 0; j < listPhase[i].bossList.length; j++) {
                listPhase[i].bossList[j] = new StickmanFlashBossList();
                listPhase[i].bossList[j].id = txt.list_phase[i].boss_list[j].id;
                listPhase[i].bossList[j].bossType = txt.list_phase[i].boss_list[j].boss_type;
                listPhase[i].bossList[j].skills = new SecureInt[txt.list_phase[i].boss_list[j].skills.length];
                // Each skill keeps its position, so skills[k] here matches skills[k] in the text.
                for (int k = 0; k < listPhase[i].bossList[j].skills.length; k++) {
                    listPhase[i].bossList[j].skills[k] = new SecureInt(txt.list_phase[i].boss_list[j].skills[k]);
                }

            }

            listPhase[i].bossDelay = new EncryptedFloat(txt.list_phase[i].boss_delay);
            listPhase[i].bossScoreScale = new EncryptedFloat(txt.list_phase[i].boss_score_scale);

            listPhase[i].hasEnemy = txt.list_phase[i].has_enemy;
            listPhase[i].bossHpScale = new EncryptedFloat(txt.list_phase[i].boss_hp_scale);
            listPhase[i].bossAttackScale = new EncryptedFloat(txt.list_phase[i].boss_attack_scale);
            listPhase[i].enemyAttackScale = new EncryptedFloat(txt.list_phase[i].enemy_attack_scale);
        }

    }

    /**
     * One phase's settings; every field is assigned by the outer constructor, and none has a
     * default value here.
     */
    public static class StickmanFlashData {
        public StickmanFlashGamePhase gamePhase;
        public SecureInt numberOfEnemy;
        public EncryptedFloat spawnRate;
        public SecureInt maxEnemy;
        public SecureInt enemyScoreScale;
        public SecureInt enemyNumToSpawnBoss;
        public SecureInt numberOfBoss;
        public StickmanFlashBossList[] bossList;
        public EncryptedFloat bossDelay;
        public EncryptedFloat bossScoreScale;
        public boolean hasEnemy;
        public EncryptedFloat bossHpScale;
        public EncryptedFloat bossAttackScale;
        public EncryptedFloat enemyAttackScale;
    }

    /**
     * Start and end values of a phase, copied unchanged from game_phase.
     */
    public static class StickmanFlashGamePhase {
        public SecureInt startPhase;
        public SecureInt endPhase;
    }

    /**
     * One boss entry of a phase, in the same position as in the text's boss_list.
     */
    public static class StickmanFlashBossList {
        public String id;
        public String bossType;
        public SecureInt[] skills;
    }

}
