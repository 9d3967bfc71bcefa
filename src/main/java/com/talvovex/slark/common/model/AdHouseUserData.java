/*
 * Holds a player's tower level, places, attack chances and attack shop contents, mostly inside
 * SecureInt and EncryptedLong wrappers. attackChances is also guarded by a transient hash:
 * makeHashAttackChances records it through HashUtils and checkHashAttackChances compares against
 * it. Any change to attackChances therefore has to be followed by makeHashAttackChances before the
 * next check.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.utils.HashUtils;

import java.util.ArrayList;

public class AdHouseUserData {

    public SecureInt towerLevel = new SecureInt(0);

    public SecureInt highestPlace = new SecureInt(0);


    public SecureInt attackChances = new SecureInt(0);

    public long lastRenewAttackChances = 0L;

    public SecureInt boughtAttackChances = new SecureInt(0);


    public ArrayList<String> attackShopUnits = new ArrayList<String>();

    public ArrayList<String> attackShopEquipments = new ArrayList<String>();

    public EncryptedLong lastAttackShopAutoRefreshTime = new EncryptedLong(0L);

    public int lastKnownPlace = 0;

    public SecureInt maxPvPointEachClaim = new SecureInt(0);

    /**
     * Transient, so it is not serialized and stays null until makeHashAttackChances runs.
     */
    private transient String hashAttackChances;

    public void checkHashAttackChances() {
        HashUtils.checkIntHash(attackChances, hashAttackChances);
    }

    public void makeHashAttackChances() {
        this.hashAttackChances = HashUtils.hashValue(attackChances);
    }

}
