/*
 * UI helpers for any scene: message dialogs and toasts, the badges stuck on buttons, buttons
 * that pause after a press, and the top layer's viewport.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.TopUi;
import com.talvovex.slark.uinew.UiFactory;

public class UiUtils {

    public static void showMessageDialog(String title, CharSequence text) {
        showMessageDialog(title, text, null);
    }

    /**
     * onClose (may be null) runs once the dialog is closed by its button or back.
     */
    public static void showMessageDialog(String title, CharSequence text, Runnable onClose) {
        showMessageDialog(title, text, onClose, 0, "OK");
    }

    /**
     * buttonDelay: seconds before the button can be pressed.
     */
    public static void showMessageDialog(String title, CharSequence text, Runnable onClose, int buttonDelay,
            String buttonText) {
        AppContext.sceneManager.pushScene(new ConfirmDialogScene(title, text, onClose, buttonText, null, buttonDelay));
    }

    public static void showToast(String text) {
        AppContext.topUi.toast(text);
    }

    public static void updateUiViewPort(TopUi topUi, int width, int height) {
        topUi.stage.getViewport().update(width, height, true);
    }

    /**
     * Takes off the badges that AppContext.ui.createStickLabel made.
     */
    public static void removeStickLabel(Group group) {
        for (Actor child : group.getChildren().toArray()) {
            if (child instanceof UiFactory.StickLabel) {
                child.remove();
            }
        }
    }

    public static void disableButtonForWhile(Button button, float seconds) {
        button.setDisabled(true);
        enableAfter(button, seconds);
    }

    /**
     * Re-enables a button that its listener disabled, half a second from now.
     */
    public static void enableButtonAfterWhile(Button button) {
        enableAfter(button, 0.5f);
    }

    /**
     * The background that fits the screen.
     */
    public static JResourcePointer getSuitableBackground() {
        return AppContext.r.bgMenu;
    }

    /**
     * Opens the skill's details: its level within the hero's.
     */
    public static DataTable.Listener skillListener(final DynamicIndex.SkillDefinition[] skills, final int heroLevel,
            final UpgradeData upgradeData, DynamicIndex.UpgradeDefinition[] equipments, boolean inHome) {
        return new DataTable.Listener() {
            @Override
            public void clicked(int index) {
                showMessageDialog(skills[index].name, AppContext.t.level_btmp(
                        Math.min(upgradeData.getLevelIndexOf(skills[index].upgradeId), heroLevel) + 1));
            }
        };
    }

    /**
     * Opens the unit's details: its level.
     */
    public static DataTable.Listener unitListener(final DynamicIndex.UnitDefinition[] units,
            final UpgradeData upgradeData, DynamicIndex.UpgradeDefinition[] equipments, boolean inHome) {
        return new DataTable.Listener() {
            @Override
            public void clicked(int index) {
                showMessageDialog(units[index].name, AppContext.t.level_btmp(upgradeData.getLevelIndexOf(units[index].lid) + 1));
            }
        };
    }

    /**
     * Opens the equipment's details.
     */
    public static DataTable.Listener equipmentListener(final DynamicIndex.UpgradeDefinition[] equipments, boolean inHome) {
        return new DataTable.Listener() {
            @Override
            public void clicked(int index) {
                showMessageDialog(equipments[index].name, AppContext.t.equipments);
            }
        };
    }

    private static void enableAfter(final Button button, float seconds) {
        button.addAction(Actions.delay(seconds, Actions.run(new Runnable() {
            @Override
            public void run() {
                button.setDisabled(false);
            }
        })));
    }
}
