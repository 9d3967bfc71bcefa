package com.talvovex.slark.utils;

import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;

/**
 * Anti-cheat hashes. A model hashes a value right after changing it (make...) and checks it
 * before trusting it (check...): a value changed behind the model's back, in memory, fails the
 * check, which throws. A hash of the same text is always the same, null included.
 */
public class HashUtils {

    private static final String SALT = "slark#";

    public static String hashString(String value) {
        return CryptoUtils.md5(SALT + value);
    }

    public static void checkHash(String value, String hash) {
        if (!hashString(value).equals(hash)) {
            throw new IllegalStateException("hash check failed");
        }
    }

    public static String hashValue(int value) {
        return hashString(Integer.toString(value));
    }

    public static String hashValue(SecureInt value) {
        return hashValue(value.get());
    }

    public static void checkIntHash(int value, String hash) {
        checkHash(Integer.toString(value), hash);
    }

    public static void checkIntHash(SecureInt value, String hash) {
        checkIntHash(value.get(), hash);
    }

    /** One hash per entry, in the same order */
    public static ArrayList<String> hashList(ArrayList<String> list) {
        ArrayList<String> hashes = new ArrayList<String>(list.size());
        for (String s : list) {
            hashes.add(hashString(s));
        }
        return hashes;
    }

    /** The entries joined with ";" (a null list gives "") */
    public static String joinList(ArrayList<String> list) {
        StringBuilder b = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                b.append(s).append(';');
            }
        }
        return b.toString();
    }

    public static String makeStringFromArrayHeroes(ArrayList<String> heroes) {
        StringBuilder b = new StringBuilder();
        for (String hero : heroes) {
            b.append(makeStringFromAHero(hero)).append(';');
        }
        return b.toString();
    }

    /** The hero with the border (tier) the data index gives it */
    public static String makeStringFromAHero(String hero) {
        DynamicIndex.HeroDefinition h = AppContext.dynamicIndex.getHero(hero);
        return hero + "/" + (h != null ? h.getBorderLevel() : -1);
    }
}
