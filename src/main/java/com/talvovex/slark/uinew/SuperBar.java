/*
 * The bar along the top of the screen that shows the chosen currencies of the profile, kept up
 * to date each frame, a few badges (discount, shop, xmas discount, VIP) and when the next free
 * gems are ready. Scenes that want it call show, the others hide.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.model.Profile;

public class SuperBar extends Table {

    private static final String[] NAMES = { "Gold", "Gems", "Tickets", "Ad", "Guild", "PvP", "GA", "Stella",
            "Party keys", "Guild keys" };
    private static final String[] BADGES = { "SALE", "SHOP", "XMAS", "VIP" };

    private final boolean[] shown = new boolean[NAMES.length];
    private final StringBuilder text = new StringBuilder();
    private final Label counters = AppContext.ui.createLabelStroke("");
    private final Label badges = AppContext.ui.createLabelStroke("");
    private final Label freeGems = AppContext.ui.createLabelStroke("");
    private boolean freeGemsSlot;

    SuperBar() {
        setFillParent(true);
        top().pad(10);
        add(counters).expandX().left();
        add(freeGems).padRight(20);
        add(badges);
        setVisible(false);
    }

    /**
     * The first ten flags pick the currencies (gold, gems, tickets, ad points, guild points, PvP
     * points, grand-arena points, stella, boss-party keys, guild-boss keys); the bar fades in
     * after delay seconds; freeGemsSlot lets it show the free gems; the last four turn on the
     * badges.
     */
    public void show(boolean gold, boolean gems, boolean tickets, boolean adPoint, boolean guildPoint,
            boolean pvPoint, boolean gaPoint, boolean stella, boolean bossPartyKeys, boolean guildBossKeys,
            float delay, boolean freeGemsSlot, boolean discount, boolean shop, boolean xmasDiscount, boolean vip) {
        boolean[] flags = { gold, gems, tickets, adPoint, guildPoint, pvPoint, gaPoint, stella, bossPartyKeys,
                guildBossKeys };
        System.arraycopy(flags, 0, shown, 0, shown.length);
        this.freeGemsSlot = freeGemsSlot;
        boolean[] on = { discount, shop, xmasDiscount, vip };
        text.setLength(0);
        for (int i = 0; i < on.length; i++) {
            if (on[i]) text.append(BADGES[i]).append(' ');
        }
        badges.setText(text);
        freeGems.setVisible(false);
        setVisible(true);
        getColor().a = 0;
        clearActions();
        addAction(Actions.delay(delay, Actions.fadeIn(0.2f)));
    }

    public void hide() {
        setVisible(false);
    }

    /**
     * Free gems ready in seconds (0: now).
     */
    public void showFreeGemsNotif(long seconds, int gems) {
        freeGems.setText(seconds > 0 ? "+" + gems + " gems in " + seconds / 60 + ":" + String.format("%02d", seconds % 60)
                : "+" + gems + " gems!");
        freeGems.setVisible(freeGemsSlot);
    }

    public void hideFreeGemsNotif() {
        freeGems.setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isVisible()) {
            return;
        }
        Profile p = AppContext.profile;
        SecureInt[] values = { p.gold, p.gems, p.tickets, p.adPoint, p.guildPoint, p.pvPoint, p.gaPoint, p.stella,
                p.bossPartyKeys, p.guildBossKey };
        text.setLength(0);
        for (int i = 0; i < values.length; i++) {
            if (shown[i]) text.append(NAMES[i]).append(' ').append(values[i].get()).append("   ");
        }
        counters.setText(text);
    }
}
