package com.talvovex.slark.utils;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.scenes.CashShopScene;

/**
 * Changes to the profile's gold and gems. Each checks the hash of the old amount first (a value
 * changed behind the profile's back fails here) and hashes the new one.
 */
public class CashShopUtils {

    public static void deposit(int gold, int gems) {
        Profile p = AppContext.profile;
        p.checkHashGold();
        p.checkHashGem();
        p.gold.increase(gold);
        p.gems.increase(gems);
        p.makeHashGold();
        p.makeHashGems();
    }

    /** Spends the gold if the profile has that much; otherwise opens the cash shop and returns false */
    public static boolean consumeOrShowCashShop(int gold) {
        Profile p = AppContext.profile;
        p.checkHashGold();
        if (p.gold.get() < gold) {
            AppContext.sceneManager.pushScene(new CashShopScene());
            return false;
        }
        p.gold.decrease(gold);
        p.usedGold += gold;
        p.makeHashGold();
        return true;
    }
}
