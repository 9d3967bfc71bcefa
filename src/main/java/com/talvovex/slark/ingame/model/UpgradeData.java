package com.talvovex.slark.ingame.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UpgradeData {
    
    private static final int KEY = -10110504;
    
    /**
     * Rotates left by key % 32, then XORs with the key. Java masks shift counts to five bits, so a
     * negative remainder still rotates, and a remainder of 0 leaves the value unrotated. decrypt
     * undoes the XOR and rotates back by the same amount.
     */
    public static int encrypt(int value, int key) {
        int shift = key % 32;
        int temp = (value >>> (32 - shift)) | (value << shift);
        return temp ^ key;
    }

    public static int decrypt(int value, int key) {
        int temp = value ^ key;
        int shift = key % 32;
        return (temp << (32 - shift)) | (temp >>> shift);
    }

    private HashMap<String, Integer> levelMap;

    public UpgradeData() {
        this((HashMap<String, Integer>) null);
    }

    public UpgradeData(HashMap<String, Integer> data) {
        levelMap = new HashMap<String, Integer>();
        if (data != null) {
            putAllUpgrades(data);
        }
    }

    /**
     * Copies the already-encrypted values as they are, without a decrypt and re-encrypt.
     */
    public UpgradeData(UpgradeData o) {
        levelMap = new HashMap<String, Integer>(o.levelMap);
    }

    /**
     * Writing index+2 raises the index by one: stored 3 (index 2) becomes 4 (index 3), and an
     * absent name goes straight to index 1.
     */
    public void upgradeOneLevel(String name) {
        int index = getLevelIndexOf(name) + 1 + 1;
        putUpgrade(name, index);
    }

    /**
     * Only raises a level; an equal or lower target leaves the entry unchanged and returns false.
     */
    public boolean upgradeToLevelIndex(String name, int level) {
        int oldLevel = getLevelIndexOf(name);
        if (level > oldLevel) {
            putUpgrade(name, level + 1);
            return true;
        } else {
            return false;
        }
    }

    public boolean removeUpgrade(String name) {
        return levelMap.remove(name) != null;
    }

    public void putAllUpgrades(HashMap<String, Integer> map) {
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            this.putUpgrade(entry.getKey(), entry.getValue());
        }
    }

    public void putUpgrade(String name, int level) {
        level = encrypt(level, KEY);
        levelMap.put(name, level);
    }

    public int getLevelIndexOf(String name) {
        Integer encryptedLevel = levelMap.get(name);
        if (encryptedLevel != null) {
            return decrypt(encryptedLevel, KEY) - 1;
        }
        return 0;
    }

    public Set<String> keySet() {
        return levelMap.keySet();
    }

    public boolean contains(String key) {
        return levelMap.containsKey(key);
    }

    @Override
    public String toString() {
        String ret = "levelMap: ";
        for (Map.Entry<String, Integer> entry : levelMap.entrySet()) {
            ret += entry.getKey() + " = " + entry.getValue() + ", ";
        }
        return ret;

    }
    
    public int unsafeGetRawLevelOfOneThing() {
        if (levelMap.isEmpty()) {
            return 1;
        } else {
            return levelMap.entrySet().iterator().next().getValue();
        }
    }
    
    /**
     * Treats every stored value as a plain level and encrypts it. On data already encrypted,
     * getLevelIndexOf stops recovering the real levels.
     */
    public void unsafeEncryptCurrentData() {
        HashMap<String, Integer> oldLevelMap = levelMap;
        levelMap = new HashMap<String, Integer>();
        putAllUpgrades(oldLevelMap);
    }
    
    public static void main(String[] args) {
        System.out.println(encrypt(10, KEY));
    }
}
