/*
 * Converts the hero text model into AssetData entries, one per text entry in the same order.
 * Strings are copied, and numbers are wrapped as EncryptedFloat or SecureInt. Each skeleton
 * becomes a synchronous JResourcePointer to SkeletonData whose loader parameters carry the scale
 * and a null atlas path. Entries with a non-null iap_lid also feed IapLids and IapPriceMap, so the
 * constructor fills all three together.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightHeroSpineTxt;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.HashMap;

public class StickFightHeroSpine {

    public AssetData[] listData;

    /**
     * In-app purchase ids in listData order. A repeated id appears twice here, while IapPriceMap
     * keeps only the price of its last entry.
     */
    public ArrayList<String> IapLids = new ArrayList<String>();

    /**
     * Maps an id to the same EncryptedFloat object stored as that entry's price, not a copy.
     */
    public HashMap<String, EncryptedFloat> IapPriceMap = new HashMap<String, EncryptedFloat>();

    public StickFightHeroSpine(StickFightHeroSpineTxt txt) {
        listData = new AssetData[txt.listData.length];

        for (int i = 0; i < txt.listData.length; i++) {
            listData[i] = new AssetData();
            listData[i].SpineHeroID = txt.listData[i].spine_hero_id;
            listData[i].Name = txt.listData[i].name;
            listData[i].SpineAtlasPath = txt.listData[i].spine_atlas_path;
            listData[i].SpineJsonPath = txt.listData[i].spine_json_path;

            listData[i].Scale = new EncryptedFloat(txt.listData[i].scale);
            // Takes the plain float scale, not the wrapped one. With a null atlas path,
            // StickFightSkeletonDataLoader looks for an atlas named after the JSON file in the
            // same folder.
            listData[i].SpineSkeleton = SkeletonDataPointer(txt.listData[i].spine_json_path, txt.listData[i].scale, false);

            listData[i].passive1 = txt.listData[i].passive1;
            listData[i].passive2 = txt.listData[i].passive2;
            listData[i].passive3 = txt.listData[i].passive3;

            // passive_id, base and upgrade_cost must all be non-null; each array is copied element
            // by element into the same positions.
            listData[i].passiveID = new PassiveID[txt.listData[i].passive_id.length];
            for (int j = 0; j < txt.listData[i].passive_id.length; j++) {
                listData[i].passiveID[j] = new PassiveID();
                listData[i].passiveID[j].name = txt.listData[i].passive_id[j].name;
                listData[i].passiveID[j].value = new EncryptedFloat(txt.listData[i].passive_id[j].value);
            }

            listData[i].base = new SecureInt[txt.listData[i].base.length];
            for (int j = 0; j < txt.listData[i].base.length; j++) {
                listData[i].base[j] = new SecureInt(txt.listData[i].base[j]);
            }

            listData[i].buyType = txt.listData[i].buy_type;
            listData[i].price = new EncryptedFloat(txt.listData[i].price);
            listData[i].iapLid = txt.listData[i].iap_lid;

            // Only entries with an id are listed for purchase lookup; others keep their price but
            // stay out of both collections.
            if (listData[i].iapLid != null) {
                IapLids.add(listData[i].iapLid);
                IapPriceMap.put(listData[i].iapLid, listData[i].price);
            }

            listData[i].upgradeCost = new SecureInt[txt.listData[i].upgrade_cost.length];
            for (int k = 0; k < txt.listData[i].upgrade_cost.length; k++) {
                listData[i].upgradeCost[k] = new SecureInt(txt.listData[i].upgrade_cost[k]);
            }

        }
    }

    public static class AssetData {
        public String SpineHeroID;
        public String SpineID;
        public String Name;
        public String SpineAtlasPath;
        public String SpineJsonPath;
        public EncryptedFloat Scale;
        public JResourcePointer SpineSkeleton;
        public String passive1;
        public String passive2;
        public String passive3;
        public PassiveID[] passiveID;
        public SecureInt[] base;
        public String buyType;
        public EncryptedFloat price;
        public String iapLid;
        public SecureInt[] upgradeCost;
    }

    public static class PassiveID {
        public String name;
        public EncryptedFloat value;
    }

    private JResourcePointer SkeletonDataPointer(String path, float scale, boolean async) {
        return new JResourcePointer(SkeletonData.class, path, new StickFightSkeletonDataLoader.StickFightSkeletonDataLoaderParameters(null, scale), async);
    }
}
