package com.talvovex.slark.utils;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules over data ids and lists. A hero id may end in a tier: "h046u1" is h046 one tier up,
 * "h072d1" is h072 one tier down. An island id may carry its publisher: "2_is003".
 */
public class DataUtils {

    private static final Pattern TIER = Pattern.compile("(.+\\d)([ud])(\\d+)");

    public static String getHeroOriginLid(String heroLid) {
        Matcher m = TIER.matcher(heroLid);
        return m.matches() ? m.group(1) : heroLid;
    }

    private static int tier(String heroLid) {
        Matcher m = TIER.matcher(heroLid);
        if (!m.matches()) {
            return 0;
        }
        int n = Integer.parseInt(m.group(3));
        return m.group(2).equals("u") ? n : -n;
    }

    public static boolean isSameHero(String heroLid1, String heroLid2) {
        return getHeroOriginLid(heroLid1).equals(getHeroOriginLid(heroLid2));
    }

    /** How many tiers the first hero is above the second (of the same hero) */
    public static int compareTwoSameHeroes(String heroLid1, String heroLid2) {
        return tier(heroLid1) - tier(heroLid2);
    }

    public static int getPublisherIdFrom(String publisherIslandLid) {
        int i = publisherIslandLid.indexOf('_');
        return i < 0 ? 0 : Integer.parseInt(publisherIslandLid.substring(0, i));
    }

    public static String getIslandLidFrom(String publisherIslandLid) {
        return publisherIslandLid.substring(publisherIslandLid.indexOf('_') + 1);
    }

    public static String getPublisherIdIslandLid(int publisherId, String islandLid) {
        return publisherId + "_" + islandLid;
    }

    /** count different heroes drawn at random from the list (all of them when it is shorter) */
    public static ArrayList<String> pickRequiredHeroes(ArrayList<String> heroes, int count) {
        ArrayList<String> left = new ArrayList<String>(heroes);
        ArrayList<String> picked = new ArrayList<String>();
        while (picked.size() < count && !left.isEmpty()) {
            picked.add(left.remove(MathUtils.random(left.size() - 1)));
        }
        return picked;
    }

    /** The data of each id, unknown ids left out */
    public static ArrayList<DynamicIndex.UpgradeDefinition> getEquipmentsByLids(ArrayList<String> lids) {
        ArrayList<DynamicIndex.UpgradeDefinition> list = new ArrayList<DynamicIndex.UpgradeDefinition>();
        for (String lid : lids) {
            DynamicIndex.UpgradeDefinition d = AppContext.dynamicIndex.getEquipment(lid);
            if (d != null) {
                list.add(d);
            }
        }
        return list;
    }

    public static ArrayList<DynamicIndex.UnitDefinition> getUnitsByLids(ArrayList<String> lids) {
        ArrayList<DynamicIndex.UnitDefinition> list = new ArrayList<DynamicIndex.UnitDefinition>();
        for (String lid : lids) {
            DynamicIndex.UnitDefinition d = AppContext.dynamicIndex.getUnit(lid);
            if (d != null) {
                list.add(d);
            }
        }
        return list;
    }

    /** The list in the player's order (ids in order), then the ones the order does not name */
    public static DynamicIndex.UpgradeDefinition[] createOrderedEquipments(ArrayList<DynamicIndex.UpgradeDefinition> list, ArrayList<String> order) {
        return sortByOrder(list, order).toArray(new DynamicIndex.UpgradeDefinition[list.size()]);
    }

    public static DynamicIndex.UnitDefinition[] createOrderedUnits(ArrayList<DynamicIndex.UnitDefinition> list, ArrayList<String> order) {
        return sortByOrder(list, order).toArray(new DynamicIndex.UnitDefinition[list.size()]);
    }

    private static <T extends DynamicIndex.Entry> ArrayList<T> sortByOrder(ArrayList<T> list, final ArrayList<String> order) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Integer.compare(rank(a.lid), rank(b.lid));
            }

            private int rank(String lid) {
                int i = order.indexOf(lid);
                return i < 0 ? Integer.MAX_VALUE : i;
            }
        });
        return list;
    }

    public static String getGachaRangePackId(DynamicIndex.Gacha.Range range, DynamicIndex.Gacha.Pack pack) {
        return range.lid + "." + pack.lid;
    }

    /** Gold for the hero's next level, -1 at the top level */
    public static int getHeroNextUpgradeGold(DynamicIndex.HeroDefinition hero, UpgradeData upgradeData) {
        int level = upgradeData.getLevelIndexOf(hero.lid);
        return level < hero.upgradeGold.length ? hero.upgradeGold[level] : -1;
    }

    /** A condition names a campaign level to win first; null means none */
    public static boolean checkCondition(String winCampaignLevel) {
        return winCampaignLevel == null || AppContext.profile.getCampaignUserData(winCampaignLevel).win;
    }
}
