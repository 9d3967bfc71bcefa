/*
 * A horizontal row of buttons (a Table) with the same space between every cell.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ButtonBar extends Table {

    public ButtonBar space(float space) {
        defaults().space(space);
        return this;
    }
}
