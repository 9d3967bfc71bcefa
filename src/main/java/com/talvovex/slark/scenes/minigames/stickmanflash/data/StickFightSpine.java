/*
 * Turns the in-game spine text model into AssetData entries, one per text entry in the same order.
 * Each entry holds a name, an id, an encrypted scale and a synchronous JResourcePointer to the
 * SkeletonData at spine_json_path. The pointer's loader parameters carry the plain scale and a
 * null atlas path, so StickFightSkeletonDataLoader looks for an atlas named after the JSON file in
 * the same folder.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightSpineTxt;
import com.esotericsoftware.spine.SkeletonData;

public class StickFightSpine {

    public AssetData[] listData;

    public StickFightSpine(StickFightSpineTxt txt) {

        listData = new AssetData[txt.listData.length];

        for (int i = 0; i < txt.listData.length; i++) {
            listData[i] = new AssetData();
            listData[i].Name = txt.listData[i].name;
            listData[i].SpineSkeletonInGame = SkeletonInGameDataPointer(txt.listData[i].spine_json_path, txt.listData[i].scale, false);
            listData[i].Scale = new EncryptedFloat(txt.listData[i].scale);
            listData[i].SpineID = txt.listData[i].spine_id;
        }

    }

    public static class AssetData {

        public String SpineID;
        public String Name;
        public JResourcePointer SpineSkeletonInGame;
        public EncryptedFloat Scale;
    }

    private JResourcePointer SkeletonInGameDataPointer(String path, float scale, boolean async) {
        return new JResourcePointer(SkeletonData.class, path,
                new StickFightSkeletonDataLoader.StickFightSkeletonDataLoaderParameters(null, scale), async);
    }
}
