package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Rules over the current profile (AppContext.profile): its heroes, what it owns and gets, and
 * its age. The active hero (profile.hero) is kept out of profile.heroes. Every unit or equipment
 * given is also counted in the profile's item map, which the save checks against.
 */
public class ProfileUtils {

    /** Items whose counts go to the server as a cheat report (HomeScene) */
    private static final String[] VIP_ITEMS = { "ew069", "ee069", "ewa069", "ewar070", "ew070", "ewa070" };

    public static boolean hasHero(String heroLid) {
        Profile p = AppContext.profile;
        return heroLid.equals(p.hero) || p.heroes.contains(heroLid);
    }

    public static void addHero(String heroLid) {
        Profile p = AppContext.profile;
        if (!hasHero(heroLid)) {
            p.heroes.add(heroLid);
            p.hasNewHero = true;
            p.makeHashHeroesList();
        }
    }

    /** Makes the hero the active one; the one it replaces goes back to the list */
    public static void switchCurrentHero(String heroLid) {
        Profile p = AppContext.profile;
        p.heroes.remove(heroLid);
        if (p.hero != null && !p.hero.equals(heroLid)) {
            p.heroes.add(p.hero);
        }
        p.hero = heroLid;
        p.makeHashHeroesList();
    }

    /** The owned hero that is this hero at any tier, or null */
    public static String resolveHeroLid(String heroLid) {
        Profile p = AppContext.profile;
        if (p.hero != null && DataUtils.isSameHero(p.hero, heroLid)) {
            return p.hero;
        }
        for (String h : p.heroes) {
            if (DataUtils.isSameHero(h, heroLid)) {
                return h;
            }
        }
        return null;
    }

    /** Records where a hero or item came from, as "lid-source" */
    public static void trackHeroSource(String lid, String source) {
        AppContext.profile.heroesitem_source.add(lid + "-" + source);
    }

    /**
     * Gives the presents ("gold:500,gems:20,e001,u002": amounts or ids of heroes, units and
     * equipment) to the profile and returns them. Ids the data index does not know are skipped.
     */
    public static ArrayList<DynamicIndex.InventoryItem> parsePresents(String presents, String source) {
        Profile p = AppContext.profile;
        DynamicIndex index = AppContext.dynamicIndex;
        ArrayList<DynamicIndex.InventoryItem> items = new ArrayList<DynamicIndex.InventoryItem>();
        for (String token : presents.split(",")) {
            String[] part = token.trim().split(":");
            String lid = part[0];
            if (part.length > 1) {
                int amount = Integer.parseInt(part[1]);
                CashShopUtils.deposit(lid.equals("gold") ? amount : 0, lid.equals("gems") ? amount : 0);
                items.add(new DynamicIndex.InventoryItem(lid, amount));
                continue;
            }
            if (index.getHero(lid) != null) {
                addHero(lid);
            } else if (index.getUnit(lid) != null) {
                p.army.add(lid);
                p.hasNewUnit = true;
                p.addOneEquipementToMap_before(lid);
            } else if (index.getEquipment(lid) != null) {
                p.inventory.add(lid);
                p.hasNewEquipment = true;
                p.addOneEquipementToMap_before(lid);
            } else {
                continue;
            }
            trackHeroSource(lid, source);
            items.add(new DynamicIndex.InventoryItem(lid, 1));
        }
        return items;
    }

    /** Once per profile: the starting hero, gold, gems, units and equipment of the data index */
    public static void ensureReceivedFirstData() {
        Profile p = AppContext.profile;
        if (p.receivedFirstData.get() != 0) {
            return;
        }
        DynamicIndex.Constants c = AppContext.dynamicIndex.constants;
        if (p.hero == null) {
            switchCurrentHero(c.playerFirstHero[0]);
        }
        StringBuilder presents = new StringBuilder("gold:" + c.firstGold + ",gems:" + c.firstGems);
        for (String lid : c.firstUnits) {
            presents.append(',').append(lid);
        }
        for (String lid : c.firstEquipments) {
            presents.append(',').append(lid);
        }
        parsePresents(presents.toString(), "first");
        p.receivedFirstData.set(1);
        AppContext.profileSaver.save();
    }

    /** Equipped and unequipped pieces of this equipment */
    public static int countEquipment(String lid) {
        Profile p = AppContext.profile;
        return Collections.frequency(p.equipments, lid) + Collections.frequency(p.inventory, lid);
    }

    public static int[] countVipItems() {
        int[] counts = new int[VIP_ITEMS.length];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = AppContext.profile.getItemCount(VIP_ITEMS[i]);
        }
        return counts;
    }

    /** Heroes and items that came from the paid wheel */
    public static int countPaidWheel() {
        int count = 0;
        Profile p = AppContext.profile;
        for (String s : p.heroesitem_source) {
            count += s.contains("paidwheel") ? 1 : 0;
        }
        for (String s : p.heroesitemvip_source) {
            count += s.contains("paidwheel") ? 1 : 0;
        }
        return count;
    }

    /** The payment order ids found more than once, each once, as ",id1,id2"; "" when none */
    public static String checkDuplicateOrderId() {
        HashSet<String> seen = new HashSet<String>();
        HashSet<String> reported = new HashSet<String>();
        StringBuilder b = new StringBuilder();
        for (String id : AppContext.profile.normalPaymentOrdersId) {
            if (!seen.add(id) && reported.add(id)) {
                b.append(',').append(id);
            }
        }
        return b.toString();
    }

    public static int getProfileAgeByDay() {
        return AppContext.profile.getProfileAge();
    }

    public static int getProfileAgeByYear2() {
        return AppContext.profile.getProfileAge() / 365;
    }
}
