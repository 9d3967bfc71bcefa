/*
 * The home screen's tutorial reminders, one step at a time: upgrade the hero then go to the
 * campaign, then visit the conquer and the academy buttons once they unlock. A reminder that is due
 * highlights its actor and returns false; true means nothing is due. A step is done when
 * profile.tutorialStatus holds a value above 0 at its index.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.Navigator;

import java.util.ArrayList;

public class TutorialReminders {

    static final int UPGRADE_THEN_CAMPAIGN = 0, CONQUER = 1, ACADEMY = 2;

    /**
     * The hero is upgraded first (pointing at a skill when the upgrade button is gone), then the
     * first campaign level is won.
     */
    public static boolean upgradeThenGoCampaign(Navigator navigator, Stage stage, Actor upgrade,
            TutorPointer.ActorGetter skill, Actor campaign) {
        if (isDone(UPGRADE_THEN_CAMPAIGN)) {
            return true;
        }
        CampaignLevelUserData first = AppContext.profile.getCampaignUserData("cl001");
        if (first != null && first.win) {
            setDone(UPGRADE_THEN_CAMPAIGN);
            return true;
        }
        Actor target = campaign;
        if (AppContext.profile.upgradeData.getLevelIndexOf(AppContext.profile.hero) == 0) {
            target = upgrade.getStage() != null ? upgrade : skill.getActor();
        }
        return remind(navigator, stage, target);
    }

    public static boolean remindConquer(Navigator navigator, Stage stage, Actor conquer) {
        return remindOnce(CONQUER, AppContext.dynamicIndex.homeButtonsShowHideCondition.conquerButton, navigator,
                stage, conquer);
    }

    public static boolean remindAcademy(Navigator navigator, Stage stage, Actor academy) {
        return remindOnce(ACADEMY, AppContext.dynamicIndex.homeButtonsShowHideCondition.academyButton, navigator,
                stage, academy);
    }

    /**
     * Due once, as soon as the actor shows on the stage and its button is unlocked.
     */
    private static boolean remindOnce(int step, DynamicIndex.HomeButtonsShowHideCondition.ButtonCondition condition,
            Navigator navigator, Stage stage, Actor actor) {
        if (isDone(step) || condition.isLocked() || actor == null || actor.getStage() == null) {
            return true;
        }
        setDone(step);
        return remind(navigator, stage, actor);
    }

    private static boolean remind(Navigator navigator, Stage stage, Actor actor) {
        if (actor == null) {
            return true;
        }
        new Highlighter(stage, actor, true);
        navigator.ready(actor);
        return false;
    }

    private static boolean isDone(int step) {
        ArrayList<Integer> status = AppContext.profile.tutorialStatus;
        return status.size() > step && status.get(step) > 0;
    }

    private static void setDone(int step) {
        ArrayList<Integer> status = AppContext.profile.tutorialStatus;
        while (status.size() <= step) {
            status.add(0);
        }
        status.set(step, 1);
    }
}
