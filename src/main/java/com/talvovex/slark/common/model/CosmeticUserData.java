package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.SecureInt;

/**
 * An owned cosmetic: how many uses are left and the hero wearing it (null when none).
 */
public class CosmeticUserData {

    public String lid;
    public String on_hero = null;
    public SecureInt use_count = new SecureInt(0);

    public CosmeticUserData() {
    }

    public CosmeticUserData(String lid) {
        this.lid = lid;
    }
}
