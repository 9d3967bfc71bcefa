/*
 * Lays out one reward as a horizontal row of cells: a gold amount, a gem amount, a specific card,
 * a random-card icon and a pack icon, each added only when the reward has it. The scale and offset
 * setters only store values that `setup` reads, so they must be called before `setup`. `setup`
 * clears and rebuilds the table and records the gold and gem views and cells. `PlayEffect` then
 * uses those to fire coin and gem effects from the on-screen center of each row, which needs
 * layout to have run first.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.text.TextUtils;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CardGameResources;
import com.talvovex.slark.features.cardgame.utils.CardViewFactory;

public class PackRewardView extends Table {

    private final com.talvovex.slark.features.cardgame.data.RewardData reward;
    private final com.talvovex.slark.features.cardgame.utils.CardViewFactory.CardResources cardResources;

    /**
     * This is the preferred size of every reward cell.
     */
    private float rowWidth = 120;
    private float cardScale = 1f;
    private float packScale = 1f;
    /**
     * The pack icon is centered at this offset from the center of its cell.
     */
    private Vector2 packOffset = new Vector2();

    private Actor goldView;
    private Actor gemView;
    private Cell<Actor> goldCell;
    private Cell<Actor> gemCell;

    public PackRewardView(com.talvovex.slark.features.cardgame.data.RewardData reward,
            com.talvovex.slark.features.cardgame.utils.CardViewFactory.CardResources cardResources) {
        this.reward = reward;
        this.cardResources = cardResources;
    }

    /**
     * Stacks a number above its icon. Both `setup` branches use it, and `PlayEffect` finds the
     * row's center through the cell that holds it.
     */
    private Table buildIconRow(int amount, Drawable iconDrawable) {
        Table root = new Table();
        Label lblNumber = new Label(TextUtils.append(TextUtils.niceInteger(amount)),
                com.talvovex.slark.features.cardgame.utils.StyleUtils.getLblStyle(0));
        // The label is scaled to 0.3 so the number sits small above the icon.
        lblNumber.setFontScale(0.3f, 0.3f);
        lblNumber.setColor(Color.WHITE);
        Image img = new Image(iconDrawable, Scaling.fit);
        root.add(lblNumber).row();
        root.add(img).fill();
        return root;
    }
    
    public void PlayEffect() {
        if (goldView != null) {
            // Half the cell's actor width and height give the row's center in its own coordinates.
            // This is then mapped to stage coordinates for the top UI effect, so the result
            // depends on the table already having been laid out.
            Vector2 coin_local = new Vector2(goldCell.getActorWidth() / 2, goldCell.getActorHeight() / 2);
            Vector2 coin_global = goldView.localToStageCoordinates(coin_local);
            AppContext.topUi.cardGameTopUi.PlayGoldEffect(coin_global.x, coin_global.y);
        }
        // A view stays null when its amount was not positive, so that effect is skipped.
        if (gemView != null) {
            Vector2 gem_local = new Vector2(gemCell.getActorWidth() / 2, gemCell.getActorHeight() / 2);
            Vector2 gem_global = gemView.localToStageCoordinates(gem_local);
            AppContext.topUi.cardGameTopUi.PlayGemsEffect(gem_global.x, gem_global.y);
        }
    }

    /**
     * This value is read only during `setup`, so changing it afterwards has no effect until
     * `setup` runs again.
     */
    public PackRewardView setCardScale(float cardScale) {
        this.cardScale = cardScale;
        return this;
    }

    public PackRewardView setPackOffset(float offsetX, float offsetY) {
        this.packOffset.set(offsetX, offsetY);
        return this;
    }

    /**
     * This method will return <code>this</code> instance so you can call
     * multiple methods at a time.
     */
    public PackRewardView setPackScale(float packScale) {
        this.packScale = packScale;
        return this;
    }

    /**
     * This method will return <code>this</code> instance so you can call
     * multiple methods at a time.
     */
    public PackRewardView setup(CardGameResources res, com.talvovex.slark.features.cardgame.data.CardGameData gameData,
            CardGameUserdata userdata) {
        // Clearing first removes earlier children and cells, so calling `setup` twice does not
        // duplicate the rows.
        this.clear();

        // A zero or negative amount adds no row.
        if (reward.getGold() > 0) {
            goldView = buildIconRow(reward.getGold(), res.iconGoldPackageDrawable);
            this.goldCell = add(goldView).prefSize(rowWidth).space(20);
        }
        if (reward.getGem() > 0) {
            gemView = buildIconRow(reward.getGem(), res.iconGemPackageDrawable);
            this.gemCell = add(gemView).prefSize(rowWidth).space(20);
        }

        if (reward.getCardId() != null) {
            Group root = new Group();
            CardView cardView = CardViewFactory.createCardView(reward.getCardId(), cardResources);
            cardView.showFront(true);
            // The card is centered on the origin of the zero-size group, and the container places
            // that origin at the cell's center. Scaling the group about (0,0) therefore keeps the
            // card centered.
            cardView.setPosition(0, 0, Align.center);
            root.addActor(cardView);
            root.setScale(cardScale);
            Container<Group> cardRoot = new Container<Group>(root);
            cardRoot.center();

            add(cardRoot).prefSize(rowWidth).expand().fill().space(20);
        }

        if (reward.hasRandomCard()) {
            add(new Image(res.random_card_icon_drawables, Scaling.fit)).space(20);
        }

        // Any one of a beginner pack, a numbered pack or the current gacha pack shows a pack icon.
        if (reward.getBeginnerPackIndex() >= 0 || reward.getPackIndex() >= 0 || reward.IsCurrentGachaPack) {
            int iconIndex = 0;
            // The current gacha pack takes its icon from the pack that `GachaUtils` resolves. A
            // pack index above 0 looks the icon up in the game data. Pack index 0 and beginner
            // packs keep icon 0.
            if (reward.IsCurrentGachaPack) {
                iconIndex = com.talvovex.slark.features.cardgame.utils.GachaUtils.GetPack(gameData, userdata).PackIconIndex;
            } else if (reward.getPackIndex() > 0) {
                iconIndex = gameData.Gacha.GachaPacks.get(reward.getPackIndex()).PackIconIndex;
            }
            // The index is clamped to the available icons. For example, with 4 icons, index 7
            // becomes 3 and -1 becomes 0.
            Image img = new Image(res.pack_icons_drawables[MathUtils.clamp(iconIndex, 0, res.pack_icons_drawables.length - 1)], Scaling.fit);
            // A centered origin makes the tilt of -6 degrees and the scale pivot on the icon's
            // center, which sits at the pack offset from the cell's center.
            img.setOrigin(Align.center);
            Group root = new Group();
            img.setPosition(packOffset.x, packOffset.y, Align.center);
            img.rotateBy(-6f);
            img.setScale(packScale);
            root.addActor(img);
            Container<Group> iconRoot = new Container<Group>();
            iconRoot.setActor(root);
            iconRoot.center();
            add(iconRoot).prefSize(rowWidth).expand().fill().space(20);
        }

        return this;
    }
}
