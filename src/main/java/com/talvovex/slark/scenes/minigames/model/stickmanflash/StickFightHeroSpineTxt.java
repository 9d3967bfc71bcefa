/*
 * Text model of the Stickman Flash heroes: skeleton, passives, base stats and shop data.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

public class StickFightHeroSpineTxt {
    public HeroTxt[] listData;

    /**
     * Read by field name from the data file, so each field keeps the key's exact spelling;
     * renaming a field stops it being filled.
     */
    public static class HeroTxt {
        public String spine_hero_id;
        public String name;
        public String spine_atlas_path;
        public String spine_json_path;
        public float scale;
        public String passive1;
        public String passive2;
        public String passive3;
        public PassiveTxt[] passive_id;
        public int[] base;
        public String buy_type;
        public float price;
        public String iap_lid;
        public int[] upgrade_cost;
    }

    public static class PassiveTxt {
        public String name;
        public float value;
    }
}
