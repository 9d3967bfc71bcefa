/*
 * A row of icons for skills, units or equipment: each icon with its level, the highlighted one
 * framed, empty slots up to the unlocked count, and a listener told which icon was pressed.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.UpgradeData;

public class DataTable<T extends DynamicIndex.Definition> extends Table {

    /**
     * Told the index of the pressed icon.
     */
    public interface Listener {
        void clicked(int index);
    }

    private final boolean showEmptySlots;
    private final Navigator navigator;
    private float spaceLeft = 5f;
    private int iconSize = 70;
    private int unlockedSlots;

    public DataTable(Navigator navigator) {
        this(true, navigator);
    }

    /**
     * showEmptySlots: draw a dimmed slot for each unlocked slot left empty.
     */
    public DataTable(boolean showEmptySlots, Navigator navigator) {
        this.showEmptySlots = showEmptySlots;
        this.navigator = navigator;
        left();
    }

    public DataTable<T> setDefaultSpaceLeft(float spaceLeft) {
        this.spaceLeft = spaceLeft;
        return this;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setUnlockedSlots(int unlockedSlots) {
        this.unlockedSlots = unlockedSlots;
    }

    /**
     * The icon at that index, or null.
     */
    public Actor getCellActor(int index) {
        return index < getCells().size ? getCells().get(index).getActor() : null;
    }

    public void show(ResourceHandle bag, T[] items, Listener listener) {
        show(bag, items, -1, null, listener);
    }

    public void show(ResourceHandle bag, T[] items, UpgradeData upgradeData, Listener listener) {
        show(bag, items, -1, upgradeData, listener);
    }

    /**
     * Refills the row; highlight is the index to frame (-1 for none), upgradeData (may be null)
     * gives the levels shown under the icons.
     */
    public void show(ResourceHandle bag, T[] items, int highlight, UpgradeData upgradeData, final Listener listener) {
        clearChildren();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            Stack stack = new Stack();
            if (i == highlight) {
                Image frame = new Image(AppContext.ui.createWhiteDrawable());
                frame.setColor(Color.GOLD);
                stack.add(frame);
            }
            Button button = AppContext.ui.createTintableButton(bag.get(items[i].icon, TextureRegion.class));
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    listener.clicked(index);
                }
            });
            stack.add(button);
            if (upgradeData != null) {
                Label level = AppContext.ui.createLabelStroke(String.valueOf(upgradeData.getLevelIndexOf(items[i].lid) + 1));
                level.setAlignment(Align.bottomRight);
                stack.add(level);
            }
            add(stack).size(iconSize).padLeft(spaceLeft);
            navigator.add(button);
        }
        if (showEmptySlots) {
            for (int i = items.length; i < unlockedSlots; i++) {
                Image slot = new Image(AppContext.ui.createWhiteDrawable());
                slot.setColor(1, 1, 1, 0.15f);
                add(slot).size(iconSize).padLeft(spaceLeft);
            }
        }
    }
}
