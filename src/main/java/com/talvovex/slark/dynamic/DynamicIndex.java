/*
 * Reads the game's data index from DATA_FILE with a libGDX Json set up by init. link then fills
 * the transient lookup maps and resource pointers that the file cannot hold, and load attaches the
 * separately loaded stick-fight index. The call order is init once, then load as often as needed;
 * after dispose, load fails until init runs again. Lookups go either through the maps built in
 * link (heroes, campaign levels, boss-party hero items, subscription packages) or through linear
 * scans with find, and both return null for an unknown id. Hero details are read with the rest of
 * the file, but their skill icons are linked only when details() is first called.
 */
package com.talvovex.slark.dynamic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.SkeletonData;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.model.RandomRewardText;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.http.JsonSerializer;
import com.talvovex.slark.prototypes.EntityPrototype;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightDynamicIndex;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightSkeletonDataLoader;
import com.talvovex.slark.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The game's data index: heroes, units, equipment, campaign levels, shops, packs, events and
 * constants, read from a plain JSON file (DATA_FILE) whose fields mirror the ones below. The
 * lookup maps and the resource pointers are built after reading; hero details resolve lazily
 * (PendingToLoadDetails). init prepares the reader once per run, load reads one index.
 */
public class DynamicIndex {

    public static final String DATA_FILE = "data/dynamic_index.json";

    /**
     * Shared by every load; null before init and after dispose, so load then throws
     * NullPointerException.
     */
    private static Json json;

    public static void init() {
        // Starts from the project's configured Json and adds SecureInt handling on top.
        json = JsonSerializer.json();
        // SecureInt values are plain numbers in the file; this serializer builds the wrapper from
        // that number when reading.
        json.setSerializer(SecureInt.class, new Json.ReadOnlySerializer<SecureInt>() {
            @Override
            public SecureInt read(Json json, JsonValue value, Class type) {
                return new SecureInt(value.asInt());
            }
        });
    }

    public static void dispose() {
        json = null;
    }

    /** Reads the bundled index; init must have run. */
    public static DynamicIndex load() {
        // libGDX Json matches fields by name and skips transient ones, which is why the maps and
        // pointers below must be built afterwards.
        DynamicIndex index = json.fromJson(DynamicIndex.class, Gdx.files.internal(DATA_FILE));
        // Must run before the index is handed out, because getHero, getCampaignLevel and the shop
        // maps read what link fills.
        index.link();
        // The stick-fight data comes from its own file, not from DATA_FILE.
        index.stickFightDynamicIndex = StickFightDynamicIndex.load();
        return index;
    }

    public Constants constants;
    public ArrayList<HeroDefinition> heroList;
    public ArrayList<UnitDefinition> units;
    public ArrayList<UpgradeDefinition> equipments;
    public ArrayList<CampaignMap> campaignMaps;
    public ArrayList<Level> bossLevels;
    public HashMap<String, CosmeticCollectionDefinition> cosmeticMap;
    public HomeButtonsShowHideCondition homeButtonsShowHideCondition;
    public Gacha gacha;
    public SuperBosses superBosses;
    public Discount discount;
    public XmasDiscount xmasDiscount;
    public BossParty bossParty;
    public Guild guild;
    public IapAds iapAds;
    public CashShop cashShop;
    public Shop shop;
    public SpecialOfferShop specialOfferShop;
    public CosmeticShop cosmeticShop;
    public Subscriptions subscriptions;
    public Subscriptions.HeroSubscriptionConfig heroSubscriptions;
    public WeeklyDungeon weeklyDungeon;
    public GlobalDailyQuest globalDailyQuest;
    public LegendBattle legendBattle;

    /**
     * Json creates the index with its no-arg constructor, so these initializers run and give link
     * empty maps to fill.
     */
    public transient HashMap<String, HeroDefinition> heroMap = new HashMap<String, HeroDefinition>();
    public transient HashMap<String, CampaignMap> levelToMapPointerMap = new HashMap<String, CampaignMap>();
    /** Heroes whose details are still to resolve; the home screen takes one per frame */
    public transient ArrayList<PendingToLoadDetails> pendingToLoadDetails = new ArrayList<PendingToLoadDetails>();
    /**
     * Set by load after link; it stays null for an index built any other way.
     */
    public transient StickFightDynamicIndex stickFightDynamicIndex;
    /**
     * Private so that getCampaignLevel is the only way in; it holds the levels of every campaign
     * map, keyed by lid.
     */
    private transient HashMap<String, Level> levelMap = new HashMap<String, Level>();

    /** Builds the maps and pointers that the file does not hold. */
    private void link() {
        // Every list and object link walks must be present in the file; a missing one is null and
        // link throws NullPointerException.
        for (HeroDefinition h : heroList) {
            // With duplicate lids the later hero wins in heroMap, while heroList keeps both.
            heroMap.put(h.lid, h);
            h.linkIcon();
            h.entityLightProto = new JResourcePointer(EntityPrototype.class, h.entity_light_proto);
            h.spine = new JResourcePointer(SkeletonData.class, h.spine_path,
                    new StickFightSkeletonDataLoader.StickFightSkeletonDataLoaderParameters(null, 1f), true);
            // Every hero is queued; details() also resolves a hero on demand, so the queue only
            // spreads the work over frames.
            pendingToLoadDetails.add(h);
        }
        for (UnitDefinition u : units) {
            u.linkIcon();
        }
        for (UpgradeDefinition e : equipments) {
            e.linkIcon();
        }
        for (CosmeticCollectionDefinition c : cosmeticMap.values()) {
            c.entityLightProto = new JResourcePointer(EntityPrototype.class, c.entity_light_proto);
        }
        // A level lid that appears in two maps ends up pointing at the later map in both maps.
        for (CampaignMap m : campaignMaps) {
            for (Level l : m.levels) {
                levelMap.put(l.lid, l);
                levelToMapPointerMap.put(l.lid, m);
            }
        }
        // The boss-party shop is required, while a Christmas item may have no shop of its own,
        // hence the null check.
        bossParty.heroesShop.link();
        for (XmasDiscount.Item item : xmasDiscount.itemList) {
            if (item.bossPartyHeroesShop != null) {
                item.bossPartyHeroesShop.link();
            }
        }
        // packagesMap is keyed by packageLid; a duplicate lid keeps the last package.
        for (Subscriptions.Package p : subscriptions.packagesList) {
            subscriptions.packagesMap.put(p.packageLid, p);
        }
    }

    public HeroDefinition getHero(String lid) {
        return heroMap.get(lid);
    }

    /**
     * A new item with count 1 on every call; the lid is not checked against heroMap.
     */
    public HeroItem getHeroItem(String lid) {
        return new HeroItem(lid);
    }

    public UnitDefinition getUnit(String lid) {
        return find(units, lid);
    }

    public UpgradeDefinition getEquipment(String lid) {
        return find(equipments, lid);
    }

    /** Resolves the details of the heroes it looks through */
    public SkillDefinition getSkill(String lid) {
        for (HeroDefinition h : heroList) {
            for (SkillDefinition s : h.details().skills) {
                if (s.lid.equals(lid)) {
                    return s;
                }
            }
        }
        return null;
    }

    public Level getCampaignLevel(String lid) {
        return levelMap.get(lid);
    }

    public Level getBossLevel(String lid) {
        return find(bossLevels, lid);
    }

    /**
     * Linear scan where the first match wins. A null lid argument yields null, but an entry whose
     * own lid is null throws NullPointerException.
     */
    static <T extends Entry> T find(ArrayList<T> list, String lid) {
        for (T e : list) {
            if (e.lid.equals(lid)) {
                return e;
            }
        }
        return null;
    }

    /** Anything named by an id */
    public static class Entry {
        public String lid;
    }

    /** A thing with a name, an icon and a border (its tier) */
    public static class Definition extends Entry {
        public String name;
        public int border;
        public String icon_path;
        public transient JResourcePointer icon;

        public int getBorderLevel() {
            return border;
        }

        void linkIcon() {
            icon = new JResourcePointer(TextureRegion.class, icon_path);
        }
    }

    public static class HeroDefinition extends Definition implements PendingToLoadDetails {
        public String entity_light_proto;
        public transient JResourcePointer entityLightProto;
        /** The hero's battle skeleton (spine JSON, its atlas beside it) */
        public String spine_path;
        public transient JResourcePointer spine;
        /** Gold to go from level index i to i + 1 */
        public int[] upgradeGold;
        /**
         * Not transient, so the details are read from the file together with the hero; only the
         * linking of their skill icons waits for loadDetails.
         */
        private HeroDetails details;
        /**
         * Transient, so it starts false on every load.
         */
        private transient boolean detailsLoaded;

        public HeroDetails details() {
            loadDetails();
            return details;
        }

        @Override
        public void loadDetails() {
            // The flag is set before linking, so a second call does nothing, even when the first
            // one threw halfway through the skills.
            if (!detailsLoaded) {
                detailsLoaded = true;
                for (SkillDefinition s : details.skills) {
                    s.linkIcon();
                }
            }
        }
    }

    public static class HeroDetails {
        public SkillDefinition[] skills;
    }

    public static class SkillDefinition extends Definition {
        /** The UpgradeData key that holds the skill's level */
        public String upgradeId;
    }

    public static class UnitDefinition extends Definition {
    }

    public static class UpgradeDefinition extends Definition {
        private UpgradeDetails details;

        public UpgradeDetails details() {
            // Returned as read from the file; unlike hero details, there is nothing to resolve
            // first.
            return details;
        }
    }

    public static class UpgradeDetails {
        public Kind kind;
    }

    public static class Kind {
        public boolean equipable;
    }

    public static class CosmeticCollectionDefinition {
        public String entity_light_proto;
        public transient JResourcePointer entityLightProto;
    }

    public static class Level extends Entry {
        public String name;
    }

    /** A region of the campaign map and its levels */
    public static class CampaignMap extends Level {
        public ArrayList<Level> levels;
    }

    public static class Constants {
        /** Seconds between pings; 0 or less turns them off */
        public float pingCooldown;
        /** Null: no campaign level needed to play online */
        public String winCampaignLevelToJoinOnline;
        public String[] playerFirstHero;
        /** What a new profile starts with (ProfileUtils.ensureReceivedFirstData) */
        public int firstGold, firstGems;
        public ArrayList<String> firstUnits, firstEquipments;
    }

    /** When each home screen button shows, and from which won campaign level it unlocks */
    public static class HomeButtonsShowHideCondition {
        public ButtonCondition academyButton, attackDefendButton, auctionHouseButton, battleArenaButton,
                bossPartyButton, campaignButton, conquerButton, dailyRewardButton, gachaButton,
                gemsCraftingButton, globalDailyQuestButton, guildButton, newsButton, pvButton, shopButton,
                superBossesButton, ticketsCraftingButton, weeklyDungeonButton;

        public static class ButtonCondition {
            /** The data can take a feature off the home screen */
            public boolean hide;
            public String showAfterWinCampaignLevel;

            public boolean isLocked() {
                // Unlocked once DataUtils.checkCondition accepts showAfterWinCampaignLevel; locked
                // otherwise.
                return !DataUtils.checkCondition(showAfterWinCampaignLevel);
            }

            public boolean isShow() {
                // Both conditions are needed: hide keeps even an unlocked button off, and a locked
                // one stays off even when hide is false.
                return !hide && !isLocked();
            }
        }
    }

    public static class Gacha {
        public Range[] ranges;

        public static class Range extends Entry {
            public String name;
            public Pack[] packs;
        }

        public static class Pack extends Entry {
            /** Seconds between two free opens */
            public int freeOpenInterval;
        }
    }

    public static class SuperBosses {
        public Boss[] bosses;

        public static class Boss extends Entry {
            /** A campaign level to win first, or null */
            public String fightCondition;
            /** Calendar.SUNDAY (1) to Calendar.SATURDAY (7) */
            public int[] openDaysOfWeek;
            public TimeRange[] openTimeRanges;
            public String bossLevel;
        }
    }

    /** A window of the day in seconds from midnight, end excluded */
    public static class TimeRange {
        /**
         * For example, start 3600 and end 7200 cover 01:00:00 to 01:59:59.
         */
        public int start, end;
    }

    public static class Discount {
        public HashMap<String, DiscountPack> map;
        public DiscountPack specialEventHeroPack;

        public static class DiscountPack extends Entry {
            public String link;
        }
    }

    public static class XmasDiscount {
        public long expiredDate;
        public ArrayList<Item> itemList;

        public Item getItem(String lid) {
            return find(itemList, lid);
        }

        public static class Item extends Entry {
            public boolean useBossPartyHeroesShop;
            public BossParty.HeroesShop bossPartyHeroesShop;
        }
    }

    public static class BossParty {
        public HeroesShop heroesShop;
        public ArrayList<KeysPack> keysPacks;

        public KeysPack getKeysPack(String lid) {
            return find(keysPacks, lid);
        }

        public static class HeroesShop {
            public HeroItem[] list;
            /**
             * Transient, so it is empty after reading until link fills it from list; a duplicate
             * lid keeps the later item.
             */
            public transient HashMap<String, HeroItem> map = new HashMap<String, HeroItem>();

            void link() {
                // An empty list leaves the map empty, and any lookup in it returns null.
                for (HeroItem item : list) {
                    map.put(item.lid, item);
                }
            }

            public static class HeroItem extends Entry {
                public String hero;
            }
        }

        public static class KeysPack extends Entry {
            public SecureInt value;
        }
    }

    public static class Guild {
        public ArrayList<KeysPack> keysPacks;

        public KeysPack getKeysPack(String lid) {
            return find(keysPacks, lid);
        }

        /**
         * Shares the boss-party pack fields, so both pack lists are searched with the same find.
         */
        public static class KeysPack extends BossParty.KeysPack {
        }
    }

    public static class IapAds {
        public ArrayList<Pack> packs;

        public Pack getPack(String lid) {
            return find(packs, lid);
        }

        public static class Pack extends Entry {
            public RewardBundle reward;
            public GachaContent[] contentsGacha;
        }
    }

    /** Gacha opens that come with a pack */
    public static class GachaContent {
        public String pack;
        public int count;
    }

    public static class CashShop {
        public HashMap<String, CashPackage> packageMap;

        public static class CashPackage extends Entry {
            public RewardBundle reward;
        }
    }

    public static class Shop {
        public ArrayList<Combo> combos;
        public Entry heroesPackage;

        public Combo getCombo(String lid) {
            return find(combos, lid);
        }

        public static class Combo extends Entry {
        }
    }

    public static class SpecialOfferShop {
        public HashMap<String, Offer> offerMap;

        public static class Offer extends Entry {
        }
    }

    public static class CosmeticShop {
        public HashMap<String, CosmeticItem> cosmeticShopMap;

        public static class CosmeticItem extends Entry {
            public String cosmetic;
            public int use_count;
        }
    }

    /** Gold, gems and cosmetic uses given together */
    public static class RewardBundle {
        /**
         * The defaults stand for a reward in the file that leaves gold or gems out.
         */
        public SecureInt gold = new SecureInt(0);
        public SecureInt gems = new SecureInt(0);
        public HashMap<String, Integer> cosmeticUseMap = new HashMap<String, Integer>();
    }

    public static class Subscriptions {
        public ArrayList<Package> packagesList;
        /**
         * Transient and empty after reading; link fills it from packagesList.
         */
        public transient HashMap<String, Package> packagesMap = new HashMap<String, Package>();

        /** A subscription: one reward per day claimed */
        public static class Package {
            public String packageLid;
            public ArrayList<Day> list;
        }

        public static class Day {
            public RewardBundle reward;
        }

        /** The hero subscription: one chosen hero and presents per claim */
        public static class HeroSubscriptionConfig {
            public String packageLid;
            public ArrayList<Reward> rewards;
            public SecureInt claimIntervalDays;
            private ArrayList<String> heroes;

            public ArrayList<String> getHeroes() {
                // Returns the list itself, so a caller's change alters the index.
                return heroes;
            }
        }

        public static class Reward {
            /** What ProfileUtils.parsePresents reads, e.g. "gold:500,gems:20,e001" */
            public String presents;
        }
    }

    public static class WeeklyDungeon {
        public String useCampaignMap;
    }

    public static class GlobalDailyQuest {
        public boolean enable;
    }

    public static class LegendBattle {
        public HeroRequirement heroRequirement;

        public static class HeroRequirement {
            private ArrayList<String> heroes;

            /** The heroes the required ones are drawn from */
            public ArrayList<String> get() {
                // Returns the list itself, so a caller's change alters the index.
                return heroes;
            }
        }
    }

    /** Something a player gets: an id (a hero, unit, equipment, "gold" or "gems") and how many */
    public static class InventoryItem {
        public String lid;
        /**
         * Defaults to 1 for an item read from JSON without a count.
         */
        public int count = 1;

        /**
         * Needed by Json, which builds items through the no-arg constructor.
         */
        public InventoryItem() {
        }

        public InventoryItem(String lid, int count) {
            this.lid = lid;
            this.count = count;
        }
    }

    public static class HeroItem extends InventoryItem {

        public HeroItem(String lid) {
            super(lid, 1);
        }

        public HeroDetails getDefinition() {
            // Throws NullPointerException when lid names no hero, since getHero then returns null;
            // it also resolves the hero's details.
            return AppContext.dynamicIndex.getHero(lid).details();
        }
    }

    /** A ranking reward, kept in the profile's history as JSON (serialize) */
    public static class RankingReward {
        public final RewardText reward;

        public RankingReward(RewardText reward) {
            this.reward = reward;
        }

        public String serialize() {
            // Writes the reward with the project's JsonSerializer.
            return JsonSerializer.toJson(reward);
        }
    }

    public static class RandomReward {
        public final RandomRewardText text;

        public RandomReward(RandomRewardText text) {
            this.text = text;
        }
    }

    public static class RewardByRank {
        public final RewardByRankText text;

        public RewardByRank(RewardByRankText text) {
            this.text = text;
        }
    }
}
