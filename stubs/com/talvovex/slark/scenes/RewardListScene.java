/*
 * Stand-in: the list of items just granted (a purchase's rewards). Under its name it shows one
 * line per item, "<item> x<count>"; it closes on back.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;

public class RewardListScene extends StandInScene {

    private final ArrayList<DynamicIndex.InventoryItem> items;

    public RewardListScene(ArrayList<DynamicIndex.InventoryItem> items) {
        this.items = items;
    }

    @Override
    public void create() {
        super.create();
        float y = stage.getHeight() / 2 - 60;
        for (DynamicIndex.InventoryItem item : items) {
            Label line = AppContext.ui.createLabel(item.lid + " x" + item.count);
            line.setPosition((stage.getWidth() - line.getPrefWidth()) / 2, y);
            stage.addActor(line);
            y -= 40;
        }
    }
}
