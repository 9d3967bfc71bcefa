/*
 * Text model of the in-game Stickman Flash skeletons: one entry per hero, enemy, boss and bullet.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

public class StickFightSpineTxt {
    public SpineTxt[] listData;

    public static class SpineTxt {
        public String name;
        public String spine_json_path;
        public float scale;
        public String spine_id;
    }
}
