/*
 * Stand-in for the Stickman Flash battle manager, whose work nothing in the tree describes: it
 * keeps the chosen heroes and their passives where PlayerCharacter reads them.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;

public class BattleManager {
    public static SecureInt[] heroes;
    public static StickFightHeroSpine.PassiveID[] passives;

    public BattleManager(SecureInt[] heroes, StickFightHeroSpine.PassiveID[] passives, ResourceHandle resourceHandle) {
        BattleManager.heroes = heroes;
        BattleManager.passives = passives;
    }

    public void dispose() {
        heroes = null;
        passives = null;
    }
}
