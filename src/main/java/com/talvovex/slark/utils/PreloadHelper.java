/*
 * Adds to a resource group what a data-index entry needs before it is shown: in battle, a hero
 * its skeleton; a unit or a skill its icon; on the home screen, the icons of a row of entries.
 */
package com.talvovex.slark.utils;

import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.dynamic.DynamicIndex;

public class PreloadHelper {

    public static void heroInGame(ResourceGroup group, DynamicIndex.HeroDefinition hero) {
        group.add(hero.spine);
    }

    public static void unitInGame(ResourceGroup group, DynamicIndex.UnitDefinition unit) {
        group.add(unit.icon);
    }

    public static void skillInGame(ResourceGroup group, DynamicIndex.SkillDefinition skill) {
        group.add(skill.icon);
    }

    public static void dataIcons(ResourceGroup group, DynamicIndex.Definition[] entries) {
        for (DynamicIndex.Definition entry : entries) {
            group.add(entry.icon);
        }
    }
}
