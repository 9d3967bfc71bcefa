/*
 * The Stickman Flash part of the data index (DynamicIndex.stickFightDynamicIndex): phases,
 * in-game skeletons, heroes and weekly rewards, read from their text models in a plain data file.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightGameDataTxt;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightHeroSpineTxt;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightSpineTxt;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightWeeklyRewardTxt;

public class StickFightDynamicIndex {
    /**
     * Read as an internal file, so it ships inside the app's assets.
     */
    public static final String DATA_FILE = "data/stickmanflash.json";

    public StickFightGameData stickFightGameData;
    public StickFightSpine stickFightSpine;
    public StickFightHeroSpine stickFightHeroSpine;
    public StickFightWeeklyReward stickFightWeeklyReward;

    public static StickFightDynamicIndex load() {
        Json json = new Json();
        // Keys that match no field of Txt are skipped instead of making the load fail.
        json.setIgnoreUnknownFields(true);
        // Parses the whole file into Txt in one go. A missing or malformed file makes this throw,
        // and a section absent from the file leaves its Txt field null.
        Txt txt = json.fromJson(Txt.class, Gdx.files.internal(DATA_FILE));
        StickFightDynamicIndex index = new StickFightDynamicIndex();
        // Each of the four sections of Txt is turned into its own typed index.
        index.stickFightGameData = new StickFightGameData(txt.game_data);
        index.stickFightSpine = new StickFightSpine(txt.spine);
        index.stickFightHeroSpine = new StickFightHeroSpine(txt.hero_spine);
        index.stickFightWeeklyReward = new StickFightWeeklyReward(txt.weekly_reward);
        return index;
    }

    /**
     * libGDX Json fills public fields whose names match the file's keys. Renaming a field here
     * therefore stops that section from being read, because unknown keys are ignored.
     */
    public static class Txt {
        public StickFightGameDataTxt game_data;
        public StickFightSpineTxt spine;
        public StickFightHeroSpineTxt hero_spine;
        public StickFightWeeklyRewardTxt weekly_reward;
    }
}
