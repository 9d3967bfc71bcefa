/*
 * Keeps a solo hero, an equipment list, an ordered team of hero ids and the best solo and team
 * damage. It turns heroes into JSON of hero id plus skill levels taken from the global profile's
 * upgrade data. manageTeam toggles heroes in and out of the team. syncTeamHeroesWithProfile
 * removes duplicates and unresolvable heroes, rewrites the rest to resolved ids and saves the
 * profile.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.text.TextUtils;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.JsonSerializer;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.DataUtils;
import com.talvovex.slark.utils.ProfileUtils;

import java.util.ArrayList;

public class DummyUserData {

    public String dummySoloHeroLid = null;

    public ArrayList<String> soloEquipmentsList = new ArrayList<String>();

    public ArrayList<String> dummyTeam = new ArrayList<String>();

    /**
     * May be null after loading, so ensureMaxDamageInitialize has to run before either damage
     * field is used.
     */
    public EncryptedLong maxDamageSolo;

    public EncryptedLong maxDamageTeam;

    /**
     * Keeps the first of any heroes DataUtils.isSameHero treats as equal; j counts down so
     * removing index j never shifts an index still to be checked, e.g. [a, b, a2] with a2 matching
     * a becomes [a, b].
     */
    private void checkDuplicateHeroInTeam() {
        for (int i = 0; i < dummyTeam.size(); i++) {
            for (int j = dummyTeam.size() - 1; j > i; j--) {
                if (DataUtils.isSameHero(dummyTeam.get(i), dummyTeam.get(j))) {
                    dummyTeam.remove(j);
                }
            }
        }
    }

    public static class SoloHeroDeserialized {
        public String hero;
        public Integer[] skill_levels;

        @Override
        public String toString() {
            String message = "";
            message = TextUtils.concat(message, "hero:", hero, "\n");
            message = TextUtils.concat(message, "skill_levels:[");
            // skill_levels must be set; output looks like "hero:x" then a newline and
            // "skill_levels:[1,2,3]".
            for (int i = 0; i < skill_levels.length; i++) {
                message = TextUtils.concat(message, skill_levels[i]);
                if (i < skill_levels.length - 1) {
                    message = TextUtils.concat(message, ",");
                }
            }
            message = TextUtils.concat(message, "]");
            return message;
        }
    }

    /**
     * Levels follow the order of the hero definition's skills, each looked up by its upgradeId;
     * res.hero is the item's lid rather than the string passed in.
     */
    public static SoloHeroDeserialized getHeroDeserialized(String hero) {
        DynamicIndex.HeroItem data = AppContext.dynamicIndex.getHeroItem(hero);
        DynamicIndex.SkillDefinition[] skills = data.getDefinition().skills;
        SoloHeroDeserialized res = new SoloHeroDeserialized();
        res.hero = data.lid;
        res.skill_levels = new Integer[skills.length];
        UpgradeData upgradeData = AppContext.profile.upgradeData;
        for (int i = 0; i < skills.length; i++) {
            res.skill_levels[i] = upgradeData.getLevelIndexOf(skills[i].upgradeId);
        }
        return res;
    }

    public void ensureMaxDamageInitialize() {
        if (maxDamageSolo == null) {
            maxDamageSolo = new EncryptedLong(0L);
        }
        if (maxDamageTeam == null) {
            maxDamageTeam = new EncryptedLong(0L);
        }
    }

    public String getSoloHeroJson() {
        SoloHeroDeserialized data = getHeroDeserialized(AppContext.profile.hero);
        return JsonSerializer.toJson(data);
    }

    public String getTeamJson() {
        // An empty team yields the literal "[]" without calling the serializer.
        if (dummyTeam.size() <= 0) {
            return "[]";
        }
        SoloHeroDeserialized[] data = new SoloHeroDeserialized[dummyTeam.size()];

        for (int i = 0; i < dummyTeam.size(); i++) {
            data[i] = getHeroDeserialized(dummyTeam.get(i));
        }

        return JsonSerializer.toJson(data);
    }

    /**
     * Toggles a hero: one already in the team is removed; otherwise it takes previousHero's slot
     * if that is present, or is appended, trimmed; e.g. [a, b] with ("c","a") gives [c, b], then
     * ("b", null) gives [c].
     */
    public void manageTeam(String newHero, String previousHero) {
        if (newHero == null) {
            return;
        }
        if (!dummyTeam.contains(newHero)) {
            if (previousHero != null && dummyTeam.contains(previousHero)) {
                int previousIndex = dummyTeam.indexOf(previousHero);
                dummyTeam.remove(previousIndex);
                // A blank newHero with a present previousHero just removes previousHero.
                if (!newHero.trim().isEmpty()) {
                    dummyTeam.add(previousIndex, newHero.trim());
                }
            } else {
                if (!newHero.trim().isEmpty()) {
                    dummyTeam.add(newHero.trim());
                }
            }
        } else {
            dummyTeam.remove(newHero);
        }
    }

    public void syncTeamHeroesWithProfile() {
        this.checkDuplicateHeroInTeam();
        // Runs backwards so removing entry i does not skip the next one.
        for (int i = dummyTeam.size() - 1; i >= 0; i--) {
            String heroLid = ProfileUtils.resolveHeroLid(dummyTeam.get(i));
            if (ProfileUtils.resolveHeroLid(dummyTeam.get(i)) != null) {
                dummyTeam.set(i, heroLid);
            } else {
                dummyTeam.remove(i);
            }
        }
        // Saves even when the team did not change.
        AppContext.profileSaver.save();
    }

}
