package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInt;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.utils.HashUtils;

import java.util.ArrayList;

public class AdHouseUserData {

    public EncryptedInt towerLevel = new EncryptedInt(0);

    public EncryptedInt highestPlace = new EncryptedInt(0);


    public EncryptedInt attackChances = new EncryptedInt(0);

    public long lastRenewAttackChances = 0L;

    public EncryptedInt boughtAttackChances = new EncryptedInt(0);


    public ArrayList<String> attackShopUnits = new ArrayList<String>();

    public ArrayList<String> attackShopEquipments = new ArrayList<String>();

    public EncryptedLong lastAttackShopAutoRefreshTime = new EncryptedLong(0L);

    public int lastKnownPlace = 0;

    public EncryptedInt maxPvPointEachClaim = new EncryptedInt(0);

    /**
     * This field is transient, so it is never saved. After load, makeHashAttackChances must run
     * before checkHashAttackChances.
     */
    private transient String hashAttackChances;

    public void checkHashAttackChances() {
        HashUtils.checkIntHash(attackChances, hashAttackChances);
    }

    /**
     * Call this after every change to attackChances, or the next check compares against a stale
     * hash.
     */
    public void makeHashAttackChances() {
        this.hashAttackChances = HashUtils.hashInt(attackChances);
    }

}
