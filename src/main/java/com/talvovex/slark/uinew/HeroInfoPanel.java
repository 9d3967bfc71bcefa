/*
 * The hero's details beside its picture: name, tier, level, and the equipment it wears.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.UpgradeData;

public class HeroInfoPanel extends Table {

    private final Navigator navigator;
    private UpgradeData upgradeData;
    private DynamicIndex.UpgradeDefinition[] equipments;
    private DynamicIndex.HeroDefinition hero;
    /**
     * Whether refresh adds the level line; that line also needs upgradeData to be set.
     */
    private boolean showLevel;

    public HeroInfoPanel(Navigator navigator) {
        this.navigator = navigator;
        left().top();
    }

    /**
     * Takes effect at the next refresh or showHero; nothing is rebuilt here.
     */
    public void setUpgradeData(UpgradeData upgradeData) {
        this.upgradeData = upgradeData;
    }

    /**
     * Also read only at refresh. A null array leaves out the equipment lines.
     */
    public void setEquipments(DynamicIndex.UpgradeDefinition[] equipments) {
        this.equipments = equipments;
    }

    public void showHero(DynamicIndex.HeroDefinition hero, boolean showLevel) {
        this.hero = hero;
        this.showLevel = showLevel;
        refresh();
    }

    /**
     * Rebuilds the lines from the hero, the upgrade data and the equipment last given.
     */
    public void refresh() {
        // Drops every earlier line first, so calling refresh again does not stack duplicates; with
        // no hero the panel stays empty.
        clearChildren();
        if (hero == null) {
            return;
        }
        line(hero.name);
        line("Tier " + hero.getBorderLevel());
        if (showLevel && upgradeData != null) {
            // Levels are kept zero-based, so a level index of 0 shows as level 1.
            line(AppContext.t.level_btmp(upgradeData.getLevelIndexOf(hero.lid) + 1));
        }
        if (equipments != null) {
            for (DynamicIndex.UpgradeDefinition e : equipments) {
                line(e.name);
            }
        }
    }

    private void line(String text) {
        Label label = AppContext.ui.createLabel(text);
        // Each text gets its own left-aligned row, in the order name, tier, level, then equipment.
        add(label).left();
        row();
    }
}
