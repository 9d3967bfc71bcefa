/*
 * Plain counters and timestamps for one gacha range pack's opens and free opens per day; only the
 * paid opens not yet used are held in a SecureInt.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.SecureInt;

public class GachaRangePackUserData {

    public int openCount = 0;
    public int badOpenCount = 0;
    public int currentBadOpenCount = 0;
    public long lastFreeOpenTime = 0;
    public int freeOpenCountToday = 0;
    public SecureInt paidUnusedOpens = new SecureInt(0);
}
