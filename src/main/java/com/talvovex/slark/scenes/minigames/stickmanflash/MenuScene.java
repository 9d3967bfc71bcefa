/*
 * The Stickman Flash entry screen, opened from the main menu (setOpenFromMenu) and from the home
 * screen: it shows the current hero, the best score and the shards, starts a run with Play, and
 * goes back where it was opened from. The top bar is hidden while it and the run are up.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;

/**
 * openFromMenu decides where Back goes and is passed on to the run scene. It is false unless
 * setOpenFromMenu was called.
 */
public class MenuScene extends BaseScene {
    private boolean openFromMenu;

    /**
     * Returns this so the call can be chained onto the constructor before the scene is opened.
     * Nothing here clears the flag again.
     */
    public MenuScene setOpenFromMenu() {
        openFromMenu = true;
        return this;
    }

    @Override
    public ResourceHandle requireResources() {
        return AppContext.resourceManager.add();
    }

    @Override
    public void create() {
        super.create();
        Profile profile = AppContext.profile;
        Table table = AppContext.ui.createTable();
        table.setFillParent(true);
        table.add(AppContext.ui.createLabelLargeStroke("STICKMAN FLASH")).padBottom(30).row();
        // The hero name, best score and shard count are read once in create, so the labels keep
        // the profile values from that moment.
        table.add(AppContext.ui.createLabelStroke("Hero: " + currentHero().Name)).row();
        table.add(AppContext.ui.createLabelStroke("Best score: " + profile.sfScore1.get())).row();
        table.add(AppContext.ui.createLabelStroke("Shards: " + profile.sfShard1.get())).padBottom(30).row();

        Actor playButton = AppContext.ui.createTextButton("Play");
        playButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                play();
            }
        });
        table.add(playButton).width(240).height(70).row();

        Actor backButton = AppContext.ui.createTextButton("Back");
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        table.add(backButton).width(240).height(70).padTop(15);
        stage.addActor(table);
    }

    @Override
    public void focus() {
        super.focus();
        // Hidden on every focus, after the base focus work, so the bar stays hidden each time this
        // screen comes back to the front.
        AppContext.topUi.superBar.hide();
    }

    private StickFightHeroSpine.AssetData currentHero() {
        // Uses the profile's sfCurrentCharacter directly as an index. It must lie inside listData,
        // or the array access throws ArrayIndexOutOfBoundsException.
        return AppContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[AppContext.profile.sfCurrentCharacter];
    }

    /**
     * Starts a run with the current hero and its passives.
     */
    public void play() {
        // The run gets a one-hero array built from the same profile index that currentHero reads,
        // plus that hero's passives. For example, sfCurrentCharacter 2 gives heroes {2} and the
        // passives of listData[2].
        StickmanFlashScene game = new StickmanFlashScene(
                new SecureInt[] {new SecureInt(AppContext.profile.sfCurrentCharacter)}, currentHero().passiveID);
        // The flag is passed on only when set, so a run started from a menu opened from home gets
        // no call.
        if (openFromMenu) {
            game.setOpenFromMenu();
        }
        AppContext.sceneManager.gotoScene(game);
    }

    @Override
    public boolean back() {
        if (openFromMenu) {
            // Builds a fresh MainMenuScene or HomeScene depending on how this screen was opened,
            // with home as the default.
            AppContext.sceneManager.gotoScene(new MainMenuScene());
        } else {
            AppContext.sceneManager.gotoScene(new HomeScene());
        }
        return true;
    }
}
