/*
 * Holds the shop's current hero, unit and equipment lists and its last auto-refresh time.
 * generateEncryptedArray fills the transient hashed copies of the three lists through
 * HashUtils.hashList, so it has to be rerun after any list change.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.utils.HashUtils;

import java.util.ArrayList;

public class AdShopUserData {

    public ArrayList<String> currentHeroes = new ArrayList<String>();

    /**
     * Like the other hashed lists, null after deserialization until generateEncryptedArray runs.
     */
    public transient ArrayList<String> heroesHashed;

    public ArrayList<String> currentUnits = new ArrayList<String>();

    public transient ArrayList<String> unitsHashed;

    public ArrayList<String> currentEquipments = new ArrayList<String>();

    public transient ArrayList<String> equipsHashed;

    public EncryptedLong lastAutoRefreshTime = new EncryptedLong(0L);

    public void generateEncryptedArray() {
        heroesHashed = HashUtils.hashList(currentHeroes);
        equipsHashed = HashUtils.hashList(currentEquipments);
        unitsHashed = HashUtils.hashList(currentUnits);
    }

}
