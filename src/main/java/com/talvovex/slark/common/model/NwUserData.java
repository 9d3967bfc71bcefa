package com.talvovex.slark.common.model;

import com.talvovex.slark.utils.HashUtils;

import java.util.ArrayList;

/**
 * Nation war: the player's cities, each defended by a team of heroes with their equipment. The
 * heroes and the equipment are hashed apart, after load and after every change (makeHashAll),
 * so an edit made behind the game's back fails the next check.
 */
public class NwUserData {

    public ArrayList<NwCity> cities = new ArrayList<NwCity>();

    private transient String hashHeroes, hashEquipments;

    public static class NwCity {
        public ArrayList<NwHero> team = new ArrayList<NwHero>();
    }

    public static class NwHero {
        public String hero;
        public ArrayList<String> equipment = new ArrayList<String>();

        public ArrayList<String> getEquipment() {
            return equipment;
        }
    }

    /** The city at that index, or null past the last one */
    public NwCity GetCityByIndex(int index) {
        return index < cities.size() ? cities.get(index) : null;
    }

    public void makeHashAll() {
        hashHeroes = HashUtils.hashString(joinTeams(false));
        hashEquipments = HashUtils.hashString(joinTeams(true));
    }

    public void checkHashAll() {
        HashUtils.checkHash(joinTeams(false), hashHeroes);
        checkHashAllEquipments();
    }

    public void checkHashAllEquipments() {
        HashUtils.checkHash(joinTeams(true), hashEquipments);
    }

    private String joinTeams(boolean equipments) {
        ArrayList<String> all = new ArrayList<String>();
        for (NwCity city : cities) {
            for (NwHero h : city.team) {
                if (equipments) {
                    all.addAll(h.equipment);
                } else {
                    all.add(h.hero);
                }
            }
        }
        return HashUtils.joinList(all);
    }
}
