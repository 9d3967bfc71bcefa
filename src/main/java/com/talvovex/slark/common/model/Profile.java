/*
 * Holds one player's saved game state and keeps it consistent across saves. Currencies are kept as
 * SecureInt values, each paired with a string hash: makeHashAll records the hashes and
 * checkHashAll compares them with the current values. On read, loaded() adds back the everyday
 * gems, applies one-shot overrides and migrations, and ends by rebuilding every hash. On write,
 * beforeSave() verifies the hashes, moves the everyday gems out of gems and trims the item lists,
 * and afterSave() puts the gems back. Equipment is also tallied into items_map_before, and
 * checkMapBeforeSave ends the process when the live holdings contain an item missing from that
 * tally or held in more copies.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.localsaving.model.JLocalSaving;
import com.talvovex.jarvis.log.Log;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.RunSpecific;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.http.HttpApi;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.DateTimeUtils;
import com.talvovex.slark.utils.CashShopUtils;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.ProfileUtils;
import com.talvovex.slark.utils.HashUtils;
import com.talvovex.slark.utils.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Overrides the JLocalSaving hooks beforeSave, afterSave, loaded and fixWithOtherSaving, which the
 * saving layer calls around reads and writes; the rest of the class is game data plus helpers that
 * create entries on demand.
 */
public class Profile extends JLocalSaving {

	/** True while the heroes list hashes have not been made with a loaded dynamic index */
	public transient boolean dynamicIndex_null = true;
	/**
	 * Set to the construction time in milliseconds only when the constructor finds that the
	 * runtime reports a mod version; otherwise it stays 0.
	 */
	public long firstSeenSi = 0L;
	private boolean fixedPublisherIdFrom2To1 = false;
	public int bettingCooldown = 0;
	public long lastBettingTime = 0;
	public int gachaNotice=0;
	public boolean shouldUpdateGuildScoreToServer = false;
	/**
	 * Returned by getPendingPurchasedLids when the platform is iOS, in place of
	 * pendingPurchasedLids.
	 */
	public HashMap<String, String> iosPendingTransactionMap = new HashMap<>();
	public boolean hasSelectedLanguage=false;
	public SecureInt ramadanCheckInCount = new SecureInt(0);
	/**
	 * Filled on demand by getSpecialEventHeroCheckinCount, which stores a zero counter the first
	 * time a hero lid is read.
	 */
	public HashMap<String, SecureInt> specialEventHeroCheckinCount = new HashMap<String, SecureInt>();
	public long ramadanLastCheckInTime = 0;
	/**
	 * Filled on demand by getSpecialEventHeroWatchedAdsCount in the same way as the check-in
	 * counts.
	 */
	public HashMap<String, SecureInt> specialEventHeroWatchedAdsCount = new HashMap<>();
	public int specialEventAdsTodayWatchCount = 0;
	public long specialEventAdsLastWatchTime = 0;
	public boolean didForceUseProfileFromServer = false;
	public long firstTimeSi = 0;
	public boolean correctSi = true;
	public String currentGuildBossLid = null;
	public String currentGuildBossLidTemp = null;
	public boolean lastGuildBossWin = false;
	public int boughtGuildBossKeys = 0;
	public int totalBoughtGuildBossKeys = 0;
	public int totalGuildScoreEarned = 0;
	public long lastAutoFightLocalTime = 0;
	public boolean usedModVersion = false;
	public boolean triedtomodifyinventory = false;
	public long lastTimeRateShow = 0;
	public int rateShowedTimes = 0;
	public boolean hasReviewed = false;

	public boolean showPromotionPakge = false;
	public boolean shownFreemiumReward = false;
	public boolean canShowPremiumReward = false;
	public String installSource = "talvovex";
	public boolean skipFirstHeroSelection = true;
	public boolean singlePriceHeroesFirstTime = true;

	public boolean nwFirstTime = true ;
	/**
	 * These three flags start true, so the first loaded() call replaces the matching data object
	 * with a new instance and clears the flag; after that, later loads leave the data in place.
	 */
	public boolean forceResetDummyData = true;
	public boolean forceResetEndlessCampaignData = true;
	public boolean forceResetEndlessTeamVsUserData = true;

	public ArrayList<String> heroCombinationLogs = new ArrayList<String>();
	public int playedfirstarena = 0;
	public int playedfirstdomination = 0;
	public long lastSuperBossEnterTimeStamp = 0 ;
	public HashMap<String, SecureInt> superBossesAttempt = new HashMap<>();

	//////// ANTI CHEAT SECTION ////////////
	private int hashuname = 0, hashuname2 = 0, hashuname3 = 0;
	/**
	 * Hash of userId made by HashUtils.hashValue in hashUID; it stays null until a positive userId
	 * has been set.
	 */
	private String hashuid = null;
	/**
	 * Recomputes the hash of the decoded user name and throws a RuntimeException carrying both
	 * hashes if it differs from hashuname3. Lower-casing with Locale.US makes the hash the same on
	 * every device locale. A null name skips the check.
	 */
	public void checkHashuname() {
		if (userName != null) {
			int hash = getUserName().toLowerCase(Locale.US).hashCode();
			if (hashuname3 != hash) {
				throw new RuntimeException("un hash code " + hashuname3 + " " + userName + " " + hash);
			}
		}
	}
	/**
	 * Records the name hash only while hashuname3 is 0, so it captures the first non-null name;
	 * after a later setUserName with a different name the stored hash stays the old one, and
	 * checkHashuname will then throw.
	 */
	public void hashUname() {
		if (userName != null) {
			if (hashuname3 == 0) {
				hashuname3 = getUserName().toLowerCase(Locale.US).hashCode();
			}
		}
	}
	/**
	 * Skipped while userId is 0 or negative; otherwise HashUtils.checkIntHash compares the plain
	 * userId with hashuid.
	 */
	public void checkHashuid() {
		if (userId > 0) {
			HashUtils.checkIntHash(userId, hashuid);
		}
	}
	/**
	 * Creates hashuid once, and only for a positive userId; after that it is never regenerated, so
	 * a later setUserId with a different positive id keeps the first hash.
	 */
	public void hashUID() {
		if (hashuid == null) {
			if (userId > 0) {
				hashuid = HashUtils.hashValue(userId);
			}
		}
	}
	/**
	 * One hash per protected counter. Each makeHash method hashes the counter's name prefix joined
	 * to its current value, so gold 150 is hashed as the string "gold150", and equal values of
	 * different counters give different input strings.
	 */
	private String gold_hash,gems_hash, tickets_hash, adPoint_hash, guildPoint_hash, pvPoint_hash, gaPoint_hash, stella_hash, guildkey_hash, bp_key_hash, bp_qp_hash, nwCoin_hash, bossPartyPoints_hash, crafting_gem_hash, crafting_fang_hash, guildScores_hash;
	/**
	 * Compares gold with gold_hash from the last makeHashGold; every legitimate change to gold
	 * must be followed by makeHashGold, or the stored hash no longer matches the value.
	 */
	public void checkHashGold() {
		HashUtils.checkHash("gold" + gold.get(), gold_hash);
	}
	/**
	 * Must run after each intended gold change so that the next checkHashGold and checkHashAll see
	 * a matching hash.
	 */
	public void makeHashGold() {
		gold_hash = HashUtils.hashString("gold" + gold.get());
	}
	public void checkHashGem() {
		HashUtils.checkHash("gems" + gems.get(), gems_hash);
	}
	public void makeHashGems() {
		gems_hash = HashUtils.hashString("gems" + gems.get());
	}
	public void checkHashTickets() {
		HashUtils.checkHash("tickets" + tickets.get(), tickets_hash);
	}
	public void makeHashTickets() {
		tickets_hash = HashUtils.hashString("tickets" + tickets.get());
	}
	public void checkHashAdPoint() {
		HashUtils.checkHash("adPoint" + adPoint.get(), adPoint_hash);
	}
	public void makeHashAdPoint() {
		adPoint_hash = HashUtils.hashString("adPoint" + adPoint.get());
	}
	public void checkHashGuildPoint() {
		HashUtils.checkHash("guildPoint" + guildPoint.get(), guildPoint_hash);
	}
	public void makeHashGuildPoint() {
		guildPoint_hash = HashUtils.hashString("guildPoint" + guildPoint.get());
	}

	/**
	 * Guards craftingTickets: the hash input uses the craftingTickets prefix, even though the
	 * method and field names say fang.
	 */
	public void checkHashCraftingFang() {
		HashUtils.checkHash("craftingTickets" + craftingTickets.get(), crafting_fang_hash);
	}
	public void makeHashCraftingFang() {
		crafting_fang_hash = HashUtils.hashString("craftingTickets" + craftingTickets.get());
	}

	/**
	 * Guards craftingGems with crafting_gem_hash; the pair follows the same prefix-plus-value rule
	 * as gold.
	 */
	public void checkHashCraftingGems() {
		HashUtils.checkHash("craftingGems" + craftingGems.get(), crafting_gem_hash);
	}
	public void makeHashCraftingGems() {
		crafting_gem_hash = HashUtils.hashString("craftingGems" + craftingGems.get());
	}
	public void checkHashPBossPoints() {
		HashUtils.checkHash("bossPartyPoints" + bossPartyPoints.get(), bossPartyPoints_hash);
	}
	public void makeHashPBossPoints() {
		bossPartyPoints_hash = HashUtils.hashString("bossPartyPoints" + bossPartyPoints.get());
	}
	/**
	 * The lower-case s in the name is how checkHashAll calls it; this checks stella against
	 * stella_hash.
	 */
	public void checkHashstella() {
		HashUtils.checkHash("stella" + stella.get(), stella_hash);
	}
	public void makeHashStella() {
		stella_hash = HashUtils.hashString("stella" + stella.get());
	}
	public void checkHashGuildKey() {
		HashUtils.checkHash("guildBossKey" + guildBossKey.get(), guildkey_hash);
	}
	public void makeHashGuildKey() {
		guildkey_hash = HashUtils.hashString("guildBossKey" + guildBossKey.get());
	}
	public void checkHashPBossKey() {
		HashUtils.checkHash("bossPartyKeys" + bossPartyKeys.get(), bp_key_hash);
	}
	public void makeHashPBossKey() {
		bp_key_hash = HashUtils.hashString("bossPartyKeys" + bossPartyKeys.get());
	}
	public void checkHashPBossQPass() {
		HashUtils.checkHash("bossPartyQuickPassKeys" + bossPartyQuickPassKeys.get(), bp_qp_hash);
	}
	public void makeHashPBossQPass() {
		bp_qp_hash = HashUtils.hashString("bossPartyQuickPassKeys" + bossPartyQuickPassKeys.get());
	}
	public void checkHashNwCoin() {
		HashUtils.checkHash("nwCoin" + nwCoin.get(), nwCoin_hash);
	}
	public void makeHashNwCoin() {
		nwCoin_hash = HashUtils.hashString("nwCoin" + nwCoin.get());
	}

	public void checkHashPvPoint() {
		HashUtils.checkHash("pvPoint" + pvPoint.get(), pvPoint_hash);
	}
	public void makeHashPvPoint() {
		pvPoint_hash = HashUtils.hashString("pvPoint" + pvPoint.get());
	}
	public void checkHashGaPoint() {
		HashUtils.checkHash("gaPoint" + gaPoint.get(), gaPoint_hash);
	}
	public void makeHashGaPoint() {
		gaPoint_hash = HashUtils.hashString("gaPoint" + gaPoint.get());
	}

	/**
	 * Transient, like dynamicIndex_null, so these hashes are only valid after makeHashHeroesList
	 * has run in the current process; checkHashHeroesList skips the check until then.
	 */
	private transient String hashedHeroes, hashedHero;
	/**
	 * Returns without checking while AppContext.dynamicIndex is null or while dynamicIndex_null
	 * shows the hashes were never built with a loaded index. Otherwise it compares the string
	 * forms of heroes and hero, built by the HashUtils helpers, with the stored hashes.
	 */
	public void checkHashHeroesList() {
		if (AppContext.dynamicIndex == null) // ensure dynamic index is not null
			return;
		if (dynamicIndex_null) // heroes list not hashed yet
			return;
		HashUtils.checkHash(HashUtils.makeStringFromArrayHeroes(heroes), hashedHeroes);
		HashUtils.checkHash(HashUtils.makeStringFromAHero(hero), hashedHero);
	}
	/**
	 * Keeps dynamicIndex_null in step with whether AppContext.dynamicIndex is loaded. When the
	 * index is null no new hashes are made, and checkHashHeroesList stays disabled until a later
	 * call succeeds.
	 */
	public void makeHashHeroesList() {
		if (AppContext.dynamicIndex == null){ // ensure dynamic index is not null
			dynamicIndex_null = true;
			return;
		}else {
			dynamicIndex_null = false;
		}
		hashedHeroes = HashUtils.hashString(HashUtils.makeStringFromArrayHeroes(heroes));
		hashedHero = HashUtils.hashString(HashUtils.makeStringFromAHero(hero));
	}

	/**
	 * Verifies every counter hash and the heroes hash, then the attack-chance hashes of the four
	 * house lists, then the equipment tally through checkMapBeforeSave, and last the card game
	 * data.
	 */
	public void checkHashAll() {
		checkHashGem();
		checkHashGold();
		checkHashTickets();
		checkHashAdPoint();
		checkHashGuildPoint();
		checkHashPvPoint();
		checkHashGaPoint();
		checkHashstella();
		checkHashNwCoin();
		checkHashPBossKey();
		checkHashPBossQPass();
		checkHashGuildKey();
		checkHashPBossPoints();
		checkHashCraftingGems();
		checkHashCraftingFang();
		checkHashGuildScores();
		checkHashHeroesList();
		// Null slots can exist because the getXxxHouseUserData methods pad the lists with nulls up
		// to the requested index, so each loop skips them.
		for (int i = 0, n = adHousesUserData.size(); i < n; i++) {
			AdHouseUserData adHouseUserData = adHousesUserData.get(i);
			if (adHouseUserData != null)
				adHouseUserData.checkHashAttackChances();
		}
		for (int i = 0, n = gaHousesUserData.size(); i < n; i++) {
			AdHouseUserData adHouseUserData = gaHousesUserData.get(i);
			if (adHouseUserData != null)
				adHouseUserData.checkHashAttackChances();
		}
		for (int i = 0, n = pvHousesUserData.size(); i < n; i++) {
			AdHouseUserData adHouseUserData = pvHousesUserData.get(i);
			if (adHouseUserData != null)
				adHouseUserData.checkHashAttackChances();
		}
		for (int i = 0, n = pvHousesUserData2024.size(); i < n; i++) {
			AdHouseUserData adHouseUserData = pvHousesUserData2024.get(i);
			if (adHouseUserData != null)
				adHouseUserData.checkHashAttackChances();
		}
		// Ends the process if the current equipment holdings contain an id missing from
		// items_map_before, or more copies of an id than it records.
		checkMapBeforeSave();

		cardGameUserdata.checkHashAll();
	}
	/**
	 * Rebuilds every hash that checkHashAll verifies, plus the endless campaign region levels, the
	 * nw data and the endless team data, and refills the equipment baseline. It must run after any
	 * bulk legitimate change, as at the end of loaded(), so that the next beforeSave finds
	 * matching hashes.
	 */
	public void makeHashAll() {
		makeHashGems();
		makeHashGold();
		makeHashTickets();
		makeHashAdPoint();
		makeHashGuildPoint();
		makeHashPvPoint();
		makeHashGaPoint();
		makeHashStella();
		makeHashNwCoin();
		makeHashPBossKey();
		makeHashPBossQPass();
		makeHashGuildKey();
		makeHashPBossPoints();
		makeHashCraftingGems();
		makeHashCraftingFang();
		makeHashGuildScores();
		makeHashHeroesList();
		for (int i = 0, n = adHousesUserData.size(); i < n; i++) {
			AdHouseUserData adHouseUserData = adHousesUserData.get(i);
			if (adHouseUserData != null)
				adHouseUserData.makeHashAttackChances();
		}
		for (int i = 0, n = gaHousesUserData.size(); i < n; i++) {
			AdHouseUserData adHouseUserData = gaHousesUserData.get(i);
			if (adHouseUserData != null)
				adHouseUserData.makeHashAttackChances();
		}
		for (int i = 0, n = pvHousesUserData.size(); i < n; i++) {
			AdHouseUserData adHouseUserData = pvHousesUserData.get(i);
			if (adHouseUserData != null)
				adHouseUserData.makeHashAttackChances();
		}
		for (int i = 0, n = pvHousesUserData2024.size(); i < n; i++) {
			AdHouseUserData adHouseUserData = pvHousesUserData2024.get(i);
			if (adHouseUserData != null)
				adHouseUserData.makeHashAttackChances();
		}
		// Every region stored in regionsMap gets its level hash rebuilt; a null region value would
		// throw here.
		for (Map.Entry<String, EndlessCampaignUserData.EndlessCampaignRegionUserData> entry : endlessCampaignData.regionsMap.entrySet()) {
			entry.getValue().makeHashedLevel();
		}
		nwData.makeHashAll();
		endlessTeamVsUserData.makeHashAll();
		// Resets the equipment baseline to what is held now. Items gained later must be reported
		// through addOneEquipementToMap_before, or the next checkMapBeforeSave ends the process.
		fillAllEquipementToMap_before();
		cardGameUserdata.makeHashAll();
	}

	/**
	 * Counts every equipment id held in the main equipment and inventory lists, in the teams of nw
	 * cities 0 to 4, in the first three endless team members, and in army and units. A non-null
	 * map is cleared first, so each call is a full recount rather than an addition. A null
	 * argument only gets a local map that is filled and then dropped, so callers must pass a map
	 * to see the result.
	 */
	public void fillAllEquipementToMap(HashMap<String, Integer> map){
		if(map==null){
			map=new HashMap<String, Integer>();
		}else{
			map.clear();
		}

		//main inventory
		fillStringToMap(map,equipments);
		fillStringToMap(map,inventory);

		//nw equipment
		for(int i=0;i<5;i++){
			// GetCityByIndex can return null for an index, and such cities are skipped along with
			// null heroes and heroes without equipment.
			NwUserData.NwCity city =  nwData.GetCityByIndex(i);
			if(city!=null){
				for(int j=0;j<city.team.size();j++){
					NwUserData.NwHero hero = city.team.get(j);
					if(hero!=null){
						if(hero.getEquipment()!=null){
							fillStringToMap(map,hero.getEquipment());
						}
					}
				}
			}
		}

		//endless etv equipment
		EndlessTeamVSUserData etv = endlessTeamVsUserData;
		// Reads MyTeam slots 0 to 2 directly, so MyTeam must hold at least three entries, though
		// they may be null.
		for(int i=0;i<3;i++){
			if(etv.MyTeam.get(i)!=null){
				if(etv.MyTeam.get(i).Equipments!=null){
					fillStringToMap(map,etv.MyTeam.get(i).Equipments);
				}
			}
		}

		// Army and units are counted in the same map, so an id that appears in several lists is
		// summed across all of them.
		fillStringToMap(map,army);
		fillStringToMap(map,units);

	}
	/**
	 * Adds one count per list entry, duplicates included: ["a", "a", "b"] gives a=2 and b=1, and
	 * null entries are counted under the null key, which HashMap allows.
	 */
	public void fillStringToMap(HashMap<String, Integer> map,ArrayList<String> arr){
		for(String s:arr){
			addOneEquipementToMap(map,s);
		}
	}

	/**
	 * The isfillingmapafter guard makes a nested call during the fill return at once instead of
	 * recounting into the same map.
	 */
	public void fillAllEquipementToMap_after(){
		if(isfillingmapafter){
			return;
		}
		isfillingmapafter = true;
		fillAllEquipementToMap(items_map_after);
		isfillingmapafter = false;
	}

	/**
	 * Same guard as the after variant, using isfillingmapbefore; compare_map_before_and_after2
	 * also sets this flag, so a baseline refill requested during that comparison is skipped.
	 */
	public void fillAllEquipementToMap_before(){
		if(isfillingmapbefore){
			return;
		}
		isfillingmapbefore = true;
		fillAllEquipementToMap(items_map_before);
		isfillingmapbefore = false;
	}

	/**
	 * The baseline tally. It is built by fillAllEquipementToMap_before and adjusted by the add and
	 * remove _before helpers as items are gained or spent, and the comparison methods treat any
	 * count above it as a violation.
	 */
	public transient HashMap<String, Integer> items_map_before= null;
	public transient HashMap<String, Integer> items_map_after= null;
	public transient boolean isfillingmapafter = false;
	public transient boolean isfillingmapbefore = false;
	public transient boolean needcheckmap = false;

	/**
	 * Runs checkMapBeforeSave with isfillingmapbefore set, so nothing runs if the baseline is
	 * being refilled, and a baseline refill attempted during the check returns without refilling.
	 */
	public void compare_map_before_and_after2(){
		if(isfillingmapbefore==true){
			return;
		}
		isfillingmapbefore = true;
		checkMapBeforeSave();
		isfillingmapbefore = false;
	}

	public transient HashMap<String, Integer>  combine_hash = null;
	public int spincount = 0;
	public int spincount_ads = 0;
	public int spincount_fang = 0;
	public boolean log_playminigame_once = false;
	public boolean log_clickiapshop_once = false;
	public boolean log_showpromo_once = false;

	/**
	 * Compares items_map_after with the baseline entry by entry: an id absent from the baseline,
	 * or with a higher count, ends the process through System.exit(0). Lower counts pass; with
	 * baseline sword=3, an after count of sword=2 is accepted and sword=4 exits. Both flags stay
	 * set during the loop, so neither fill method runs in the middle of the comparison.
	 */
	public void compare_map_before_and_after(){
		if(isfillingmapafter ||isfillingmapbefore){
			return;
		}
		isfillingmapbefore = true;
		isfillingmapafter =  true;

		for (Map.Entry<String, Integer> thisentry : items_map_after.entrySet()) {
			if(thisentry==null){
				continue;
			}
			Integer local_before = items_map_before.get(thisentry.getKey());
			if(local_before ==null){
				System.exit(0);
			}
			if(local_before !=null){
				if(thisentry.getValue()> local_before){
					System.exit(0);
				}
			}
		}
		isfillingmapbefore = false;
		isfillingmapafter =  false;
	}


	public String FID;
	public String UUID;
	public String AppsetID;
	/**
	 * Same comparison as compare_map_before_and_after, but against a fresh recount built in a
	 * local map, so items_map_after is left untouched; a baseline of {a=2} with live holdings
	 * {a=2, b=1} exits because b is missing from the baseline.
	 */
	public void checkMapBeforeSave(){
		HashMap<String, Integer> tmp = new HashMap<>();
		fillAllEquipementToMap(tmp);
		for (Map.Entry<String, Integer> thisentry : tmp.entrySet()) {
			if(thisentry==null){
				continue;
			}
			Integer local_before = items_map_before.get(thisentry.getKey());
			if(local_before ==null){
				System.exit(0);
			}
			if(local_before !=null){
				if(thisentry.getValue()> local_before){
					System.exit(0);
				}
			}
		}
	}
	public ArrayList<String> res_log;

	/////////////// mini game scores ///////////////
	public int runnerHighestScore = 0;
	public int runnerPlayTimes = 0;

	public int flappyHighestScore = 0;
	public int flappyPlayTimes = 0;

	public int tappyDunkHighestScore = 0;
	public int tappyDunkPlayTimes = 0;

	public int caroWinCount = 0;
	public int caroLoseCount = 0;
	public int caroPlayTimes = 0;

	public int tictactoeWinCount = 0;
	public int tictactoeDrawCount = 0;
	public int tictactoeLoseCount = 0;
	public int tictactoePlayTimes = 0;

	public int[] mineWin = new int[4];
	public int[] mineLose = new int[4];
	public int minesweeperPlayTimes = 0;

	public int trSc = 0; //tetrisScore
	public int tetrisPlayTimes = 0;

	public int bbScore = 0;
	public int[] bbBoards = new int[64];
	public int[] bbBlocks = new int[9];
	public int[] bbInfo = new int[7];
	public int blockblastPlayTimes = 0;

	public SecureInt sfScore1 = new SecureInt(0);
	public SecureInt sfShard1 = new SecureInt(0);
	public int sfCurrentCharacter = 0;
	public int stickfightPlayTimes = 0;
	public ArrayList<Integer> sfHeroInfo = new ArrayList<>();
	public ArrayList<Integer> sfClaimedWeekRewardID = new ArrayList<>();
	/////////////////////////////////////////////

	public long lastTimeShowScamWarning;

	/**
	 * Incremented by each beforeSave and compared in fixWithOtherSaving to decide which of two
	 * savings holds the later state.
	 */
	private long savedCount = 0L;

	/**
	 * Joins heroesitemvip_source with semicolons and passes the result to
	 * HttpApi.checkItemsSource. For example, [a, b] builds "a;b;" and is sent as "a;b"; a null or
	 * empty list sends the empty string.
	 */
	private void checkItemsSource(){
		String s_res="";
		if(heroesitemvip_source!=null&&heroesitemvip_source.size()>0){
			for(int i=0;i<heroesitemvip_source.size();i++) {
				s_res += heroesitemvip_source.get(i)+";";
			}
		}
		// drop the trailing separator
		HttpApi.checkItemsSource(null,s_res.isEmpty() ? s_res : s_res.substring(0,s_res.length()-1), null);
	}

	/**
	 * Prepares the object for writing. It first verifies all hashes and the equipment tally, then
	 * takes the everyday gems out of gems, refreshes the plain copies, trims trailing nulls from
	 * the item lists, bumps savedCount and keeps only the last 50 log lines.
	 */
	@Override
	public void beforeSave() {
		checkHashAll();

		// The everyday gems are stored apart from gems, and afterSave and loaded add them back.
		// The claimed amount is first clamped to the current gems so the subtraction never goes
		// below zero: gems 30 with 50 claimed stores claimed 30 and gems 0, while gems 80 with 50
		// claimed stores gems 30.
		int everydayGems = everydayGemsClaimed.get();
		int gemsFromServer = gems.get();
		if (everydayGems > gemsFromServer) {
			everydayGemsClaimed.set(gemsFromServer);
			everydayGems = gemsFromServer;
		}
		gems.set(gemsFromServer - everydayGems);

		gold.ensureCorrectness();
		gems.ensureCorrectness();
		// These copies are taken after the deduction, so gemsDecrypted holds the reduced amount
		// that is written, not the in-memory total.
		goldDecrypted = gold.get();
		gemsDecrypted = gems.get();
		ticketsDecrypted = tickets.get();
		adPointDecrypted = adPoint.get();
		guildPointDecrypted = guildPoint.get();
		pvPointDecrypted = pvPoint.get();
		gaPointDecrypted = gaPoint.get();
		stellaDecrypted = stella.get();
		nwCoinDecrypted = nwCoin.get();
		// Re-syncs the plain userId from the encrypted copy, which getUserId reads, so the plain
		// field written out matches it.
		userId = userIdEncrypted.get();
		// trimRight drops only trailing nulls; nulls between items remain, so the positions of the
		// remaining entries do not shift.
		trimRight(army);
		trimRight(armyOrder);
		trimRight(units);
		trimRight(unitsOrder);
		trimRight(inventory);
		trimRight(inventoryOrder);
		trimRight(equipments);
		trimRight(equipmentsOrder);

		++ savedCount;
		last_time_saved = System.currentTimeMillis();

		// Removes the oldest entries first until 50 remain; 53 logs lose their first three.
		while (logs.size() > 50) {
			logs.remove(0);
		}

	}

	/**
	 * Adds back the everyday gems removed by beforeSave, so in memory gems again includes them;
	 * after a clamp, only the clamped amount comes back.
	 */
	@Override
	public void afterSave() {
		gems.increase(everydayGemsClaimed.get());
	}

	/**
	 * Runs after a saving is read. The stored gems exclude the everyday claimed gems, so those are
	 * added first. One-shot overrides and deprecated fields are then applied and reset, one-time
	 * migrations run behind their flags, the shop arrays are regenerated, and makeHashAll records
	 * fresh hashes and a fresh equipment baseline.
	 */
	@Override
	public void loaded() {
		gems.increase(everydayGemsClaimed.get());
		// forceGold, forceGems and forceTicket are each applied once and set back to null, so
		// later loads keep the player's own values.
		if (forceGold != null) {
			gold.set(forceGold);
			forceGold = null;
		}
		if (forceGems != null) {
			gems.set(forceGems);
			forceGems = null;
		}
		if (forceTicket != null) {
			tickets.set(forceTicket);
			forceTicket= null;
		}
		// mmRating is a deprecated plain rating: a value of 0 or more is copied into rating and
		// set to -1, so it is applied only once. Because the field starts at 0, a fresh profile
		// copies 0 into rating on its first load.
		if (mmRating >= 0) {
			rating.set(mmRating);
			mmRating = -1;
		}

		// Same one-time move for the deprecated conquer count: a value of 0 or more goes into the
		// SecureInt and is replaced by -1.
		if (totalClaimedQuestsInCurrentConquerLevel >= 0) {
			totalClaimedQuestsInConquer.set(totalClaimedQuestsInCurrentConquerLevel);
			totalClaimedQuestsInCurrentConquerLevel = -1;
		}

		// rebuild the map with integer keys
		HashMap newMap = new HashMap<>();
		// Keys are parsed from their string form, so "12" becomes the Integer 12 and lookups with
		// int ids match; a key that is not an integer makes parseInt throw NumberFormatException.
		for (Map.Entry entry : serverBossUserDataMap.entrySet()) {
			int serverLid = Integer.parseInt(entry.getKey().toString());
			newMap.put(serverLid, entry.getValue());
		}
		serverBossUserDataMap = newMap;

		// One-time encryption of upgradeData: it is encrypted only when the raw level is between 1
		// and 999, and the flag is set in every case so this block never runs again.
		if (isUpgradeDataEncrypted == false) {
			int rawLevel = upgradeData.unsafeGetRawLevelOfOneThing();
			if (rawLevel > 0 && rawLevel < 1000) {
				upgradeData.unsafeEncryptCurrentData();
			}
			isUpgradeDataEncrypted = true;
		}

		// One-time unit slot migration. Profiles with 4 slots or fewer move to 5. Otherwise every
		// unit after index 2 moves to the front of army: units [u0, u1, u2, u3, u4] keep u0 to u2,
		// and army begins u3, u4 followed by its earlier entries, because u4 is inserted first and
		// u3 then goes in ahead of it.
		if (isUnitSlotsUpdated == false) {
			if (unitSlots <= 4) {
				unitSlots = 5;
			} else {
				for (int i = units.size() - 1; i >= 3; -- i) {
					army.add(0, units.get(i));
					units.remove(i);
				}
			}
			isUnitSlotsUpdated = true;
		}

		// One-time rewrite of heroAtIslandMap: every value whose publisher id is 2 is rebuilt with
		// publisher id 1 and the same island lid. Matching entries are collected into a separate
		// map first and written back in a second loop.
		if (fixedPublisherIdFrom2To1 == false) {
			fixedPublisherIdFrom2To1 = true;
			HashMap<String, String> tempHeroAtIslandMap = new HashMap<>();
			for (Map.Entry<String, String> entry : heroAtIslandMap.entrySet()) {
				if (DataUtils.getPublisherIdFrom(entry.getValue()) == 2) {
					tempHeroAtIslandMap.put(entry.getKey(), entry.getValue());
				}
			}
			for (Map.Entry<String, String> entry : tempHeroAtIslandMap.entrySet()) {
				heroAtIslandMap.put(entry.getKey(), DataUtils.getPublisherIdIslandLid(1, DataUtils.getIslandLidFrom(entry.getValue())));
			}
		}
		// Restores the encrypted user id from the plain field that was read from storage.
		userIdEncrypted.set(userId);
		// A total of 0 or less is filled from boughtBossPartyKeys.
		if (totalBoughtBossPartyKeys <= 0) {
			totalBoughtBossPartyKeys = boughtBossPartyKeys;
		}
		guildShopUserData.generateEncryptedArray();
		adShopUserData.generateEncryptedArray();
		gaShopUserData.generateEncryptedArray();
		pvShopUserData.generateEncryptedArray();

		if (forceResetDummyData) {
			forceResetDummyData = false;
			dummyUserData = new DummyUserData();
		}

		if (forceResetEndlessCampaignData) {
			forceResetEndlessCampaignData = false;
			endlessCampaignData = new EndlessCampaignUserData();
		}

		if (forceResetEndlessTeamVsUserData) {
			forceResetEndlessTeamVsUserData = false;
			endlessTeamVsUserData = new EndlessTeamVSUserData();
		}

		// Runs last so that the hashes and the equipment baseline reflect every change made above.
		makeHashAll();
	}

	private long profileCreatedTime;
	private long timeZoneOffset;
	private long last_time_saved;

	public SecureInt receivedFirstData = new SecureInt(0);

	/**
	 * Live currency values. Each has a hash field that makeHashAll records and checkHashAll
	 * verifies, so direct changes should be followed by the matching makeHash call.
	 */
	public SecureInt gold = new SecureInt(0);
	public SecureInt gems = new SecureInt(0);
	public SecureInt tickets = new SecureInt(0);
	public SecureInt adPoint = new SecureInt(0);
	public SecureInt guildPoint = new SecureInt(0);
	public SecureInt pvPoint = new SecureInt(0);
	public SecureInt gaPoint = new SecureInt(0);
	public SecureInt stella = new SecureInt(0);
	public SecureInt nwCoin = new SecureInt(0);

	public long usedGold = 0;
	public int usedGems = 0;
	public int usedTickets = 0;
	public int usedAdPoint = 0;
	public long boughtGold = 0;
	public int boughtGems = 0;
	public int usedGuildPoint = 0;
	public int usedPvPoint = 0;
	public int usedGaPoint = 0;
	public int usedStella = 0;
	public int usedStellaNew = 0;
	public int boughtStella = 0;
	public int giftStella = 0;

	public int refundedGold = 0;
	public int refundedGems = 0;
	public int refundedStella = 0;

	// Plain copies of the encrypted values, refreshed in beforeSave().
	private int goldDecrypted = gold.get(), gemsDecrypted = gems.get(), ticketsDecrypted = tickets.get(), adPointDecrypted = adPoint.get(), guildPointDecrypted = guildPoint.get(), pvPointDecrypted = pvPoint.get(), gaPointDecrypted = gaPoint.get(), stellaDecrypted = stella.get(), nwCoinDecrypted = nwCoin.get();

	/**
	 * One-shot override values that loaded() applies and then clears; null means there is no
	 * override.
	 */
	private Integer forceGold = null;
	private Integer forceGems = null;
	private Integer forceTicket = null;

	public ArrayList<String> heroes = new ArrayList<String>();
	public String hero = null;
	
	public ArrayList<String> army = new ArrayList<>();
	public ArrayList<String> armyOrder = new ArrayList<>();

	private int unitSlots = 0;
	public ArrayList<String> units = new ArrayList<>();
	public ArrayList<String> unitsOrder = new ArrayList<>();

	public ArrayList<String> inventory = new ArrayList<>();
	public ArrayList<String> inventoryOrder = new ArrayList<>();

	private int equipmentSlots = 0;
	public ArrayList<String> equipments = new ArrayList<>();
	public ArrayList<String> equipmentsOrder = new ArrayList<>();

	public boolean hasNewHero = false;
	public boolean hasNewUnit = false;
	public boolean hasNewEquipment = false;
	public ArrayList<String> unitsToNotice = new ArrayList<>();
	public ArrayList<String> equipmentsToNotice = new ArrayList<>();
	public boolean isUnitSlotsUpdated = false;
	public UpgradeData upgradeData = new UpgradeData();
	public boolean isUpgradeDataEncrypted = false;
	/**
	 * Filled on demand by ensureCampaignUserData, which creates an empty entry for an unknown
	 * level lid.
	 */
	protected HashMap<String, CampaignLevelUserData> campaignUserDataMap = new HashMap<>();
	public String campaignLastUnlockedLevel = null;
	public String campaignFirstLockedLevel = null;
	public boolean campaignNeedHighlightSuggest = false;
	public String lastCampaignExtendedMap = null;

	// Boss
	private HashMap<String, BossPlaceUserData> bossPlaceUserDataMap = new HashMap<>();
	public HashMap<String, Long> lastBossPlaceFightTimeMap = new HashMap<>();
	
	public ArrayList<String> itemsRewardedEffect = new ArrayList<>();
	public ArrayList<String> combinationsNotified = new ArrayList<>();
	public ArrayList<String> boughtShopCombos = new ArrayList<>();
	public ArrayList<String> boughtSpecialOffers = new ArrayList<>();

	/**
	 * Plain copy of the user id. getUserId reads userIdEncrypted instead, and beforeSave, loaded
	 * and setUserId keep the two in step.
	 */
	private int userId = 0;
	private SecureInt userIdEncrypted = new SecureInt(0);
	/**
	 * setUserName stores the name reversed behind a fixed marker prefix; read it through
	 * getUserName.
	 */
	private String userName = null;
	/**
	 * setPassword stores only a fixed prefix plus the MD5 hex digest of the password.
	 */
	private String password = null;
	/**
	 * Transient cache that getUserPassToken computes on demand and setUserName clears.
	 */
	private transient String userPassToken = null;
	/** @deprecated */
	@Deprecated
	public int mmRating = 0;
	public SecureInt rating = new SecureInt(0);

	public ArrayList<Integer> receivedRaceRewards = new ArrayList<>();
	public ArrayList<Integer> receivedAutoGift = new ArrayList<>();
	public ArrayList<String> claimedSharedGiftCode = new ArrayList<>();
	public ArrayList<GiftcodeContent> userGiftCodeContents = new ArrayList<>();

	public ArrayList<String> classes_dex_hash_code = new ArrayList<>();
	public ArrayList<String> sig_hash = new ArrayList<>();
	public ArrayList<String> sig_hash2 = new ArrayList<>();
	public ArrayList<String> installedpath = new ArrayList<>();
	public ArrayList<String> blacklistandroidid = new ArrayList<>();
	public ArrayList<String> blacklistandroidid2 = new ArrayList<>();


	public boolean conquerFirstTime = true;
	public int nextConquerQuestIndex = 0;
	public long lastConquerRefreshTime = 0;
	public ArrayList<ConquerQuestUserData> conquerQuestUserDataList = new ArrayList<ConquerQuestUserData>();
	public int conquerLevelIndex = 0;
	/** @deprecated */
	@Deprecated
	public int totalClaimedQuestsInCurrentConquerLevel = 0;
	public SecureInt totalClaimedQuestsInConquer = new SecureInt(0);

	public String currentDailyRewardGroup = null;
	public long lastDailyRewardReceivedTime = 0;
	public SecureInt receivedDailyRewards = new SecureInt(0);

	public GlobalDailyQuestUserData globalDailyQuestUserData = new GlobalDailyQuestUserData();
	
	public ArrayList<String> favoriteCombinations = new ArrayList<>();
	public ArrayList<Integer> tutorialStatus = new ArrayList<>();

	private String facebookUserId = null;
	private String facebookUserName = null;
	public boolean sharedFacebook = false;
	public boolean likedFacebook = false;
	public boolean voted = false;

	public long videoAdsRangeStartTime = 0;
	public int videoAdsViewsInRange = 0;

	public long everydayGemsLastClaimTime = 0;
	public SecureInt everydayGemsTodayClaimIndex = new SecureInt(0);
	/**
	 * Gems claimed from the everyday reward. They are part of gems in memory, but beforeSave takes
	 * them out of the stored gems and afterSave and loaded add them back.
	 */
	public SecureInt everydayGemsClaimed = new SecureInt(0);

	public long onlineBattleLastScreenCaptureShareTime = 0;
	public int onlineBattleScreenCapturesInRange = 0;
	public int currentOnlineBotHard = 1;

	public int currentBossPartyId = 0;

	public int receivedGemsGift = 0;
	public int receivedGemsShareScreenCapture = 0;
	public int receivedGemsBetting = 0;
	public int receivedGemsWinRace = 0;
	public int receivedGemsInConquer = 0;
	public int receivedGemsInCrafting = 0;
	public int receivedGemsDailyRewards = 0;
	public int receivedGemsIfrFarm = 0;
	public int receivedGemsIfrRob = 0;
	public int receivedGemsServerBoss = 0;
	public int receivedGemsAds = 0;
	private int totalViewUnityAds = 0;
	private int totalViewAdmobPopupAds = 0;
	public int totalviewadmobvideo = 0;
	private int totalViewOtherNetwork = 0;
	private long firstTimeViewAds = 0;
	public int lastTimeWasVideoAds = 0;
	public long lastTimeViewAdsInCampaign = 0;
	public long lastTimeShowPromoInCampaign = 0;
	public long lastTimeShowPromotion = 0;
	public long lastTimeShowXmasPromotion = 0;
	public int receivedGemsEveryday = 0;
	public int receivedGemsAutoGift = 0;

	public ArrayList<String> craftingEquipments = new ArrayList<>();
	public long craftingStartTime = 0;
	public SecureInt craftingGems = new SecureInt(0);
	public SecureInt craftingDuration = new SecureInt(0);

	public ArrayList<String> ticketCraftingEquipments = new ArrayList<>();
	public long ticketCraftingStartTime = 0;
	public SecureInt craftingTickets = new SecureInt(0);
	public SecureInt ticketCraftingDuration = new SecureInt(0);

	/**
	 * loaded() rebuilds this map with Integer keys parsed from the string form of each stored key.
	 */
	public HashMap<Integer, ServerBossUserData> serverBossUserDataMap = new HashMap<>();
	public HashMap<String, String> pendingPurchasedLids = new HashMap<>();

	public EncryptedLong totalDamageDealed = new EncryptedLong(0L);

	/**
	 * Order ids whose prefixes and exact values are read by isPaid, totalOfOrder, numberofGPA,
	 * numberofAutoGift, getSuspiciousOrderID and the random pickers.
	 */
	public ArrayList<String> normalPaymentOrdersId = new ArrayList<>();
	public int lastordersize = 0;
	public ArrayList<String> mobilePaymentOrdersId = new ArrayList<>();

	public boolean hackedNormalPayment = false;
	public boolean hackedBigboss = false;
	public boolean hasAtLeastOneValidNormalPayment = false;
	public String lastPurchasedTime;
	public long stamp;

	private HashMap<String, IslandUserData> islandUserDataMap = new HashMap<>();
	public HashMap<String, String> heroAtIslandMap = new HashMap<>();

	private HashMap<String, Integer> heroPrivateGoldMap = new HashMap<>();
	public HashMap<String, GachaRangePackUserData> gachaUserDataMap = new HashMap<>();
	public AdShopUserData adShopUserData = new AdShopUserData();

	public HashMap<String, Integer> heroAtAdRegionMap = new HashMap<>();
	public ArrayList<AdHouseUserData> adHousesUserData = new ArrayList<>();
	public ArrayList<String> listItemShopAttack = new ArrayList<>();

	public SecureInt bossPartyPoints = new SecureInt(0);
	public long lastTimeLoseBossParty = 0;
	public SecureInt bossPartyKeys = new SecureInt(0);
	public long lastTimeUseBossPartyKey = 0;
	public int boughtBossPartyKeys = 0;
	public int spentBossPartyKeys = 0;
	public ArrayList<String> receivedBossPartyPointRewards = new ArrayList<>();
	public ArrayList<Integer> receivedBossPartyRankRewards = new ArrayList<>();
	public String lastBossPartyLevel = null;
	public String[] lastBossPartyHeroes = null;
	public int totalBoughtBossPartyKeys = 0;
	public ArrayList<String> completedBossPartyLevel = new ArrayList<>();
	public SecureInt bossPartyQuickPassKeys = new SecureInt(0);
	public int boughtQuickPassKeys;
	public int spentQuickPassKeys;
	public int totalBoughtQuickPassKeys;

	public int highestGameCodeVersion = 0;
	public int startGameCodeVersion = 0;
	public int startGameCodeVersionv2=0;
	public int startGameCodeVersionv2m=0;
	public int last_smallest_gamecodeversion=0;

	public String PGSUserID = "";
	public String PGSUserDisplayName = "";
	public ArrayList<String> PGSUserIDArr = new ArrayList<>();
	public ArrayList<String> PGSUserDisplayNameArr = new ArrayList<>();
	

	public RunSpecific.Language language = RunSpecific.Language.English;
	public ArrayList<String> boughtHeroesInHeroesPackageFailed = new ArrayList<>();
	public ArrayList<String> boughtHeroesInHeroesPackage = new ArrayList<>();
//Cross Promo
	public ArrayList<String> crossPromoIdClaimed = new ArrayList<>();

	public ArrayList<CosmeticUserData> cosmetics = new ArrayList<>();

	private SecureInt guildIdEncrypted = new SecureInt(0);
	public String donatedGuildHero = null;
	public HashMap<String, Integer> donatedGuildHeroForApplying = new HashMap<>();
	private SecureInt guildMembershipIdEncrypted = new SecureInt(0);
	public HashMap<String, Long> borrowedGuildHeroesTime = new HashMap<>();
	public HashMap<String, Long> borrowedGuildWarHeroesTime = new HashMap<>();
	public SecureInt guildScores = new SecureInt(0);
	public HashMap<String, SecureInt> userGuildBossLevel = new HashMap<>();
	public EncryptedLong lastGuildBossFoundTime = new EncryptedLong(0L);
	public SecureInt guildSeasonId = new SecureInt(0);
	public SecureInt guildBossKey = new SecureInt(0);
	public SecureInt lastGuildBossEarnedPoint = new SecureInt(0);
	public GuildShopUserData guildShopUserData = new GuildShopUserData();
	public HashMap<String, GuildRankingUserData> guildRankingRewardHistory = new HashMap<>();
	public String[] lastGuildBossHero;
	public String[] testHeroGuildBoss;
	public long lastTimeLoseBossGuild;
	public long lastTimeUseBossGuildKey;

	private SecureInt autoFightCount = new SecureInt(0);

	protected ArrayList<String> logs = new ArrayList<>();

	// Pvp arena
	public AdShopUserData pvShopUserData = new AdShopUserData();
	public HashMap<String, Integer> heroAtPvRegionMap = new HashMap<String, Integer>();
	public ArrayList<AdHouseUserData> pvHousesUserData = new ArrayList<>();
	public String[] lastPvHeroes;

	public AdShopUserData pvShopUserData2024 = new AdShopUserData();
	public HashMap<String, Integer> heroAtPvRegionMap2024 = new HashMap<String, Integer>();
	public ArrayList<AdHouseUserData> pvHousesUserData2024 = new ArrayList<>();
	public String[] lastPvHeroes2024;

	/**
	 * Maps an order id to the index of its last claimed reward in the package list;
	 * EnableSubscription sets -1, meaning nothing has been claimed yet.
	 */
	public HashMap<String, SecureInt> subscriptionsOrderIdAndRewardIndex = new HashMap<>();
	public long lastSubsRewardClaimTime = 0;
	/**
	 * Single-package form that migrateOldSubscriptionsData moves into currentSubsOrderIdMap.
	 */
	private String currentSubsOrderId = null;
	public ArrayList<String> subscriptionsOrderIdFromAutoGift = new ArrayList<>();
	public HashMap<String, String> currentSubsOrderIdMap = new HashMap<>();
	public HashMap<String, Long> lastSubsRewardClaimTimeMap = new HashMap<>();

	// Gold arena
	public AdShopUserData gaShopUserData = new AdShopUserData();
	public HashMap<String, Integer> heroAtGaRegionMap = new HashMap<String, Integer>();
	public ArrayList<AdHouseUserData> gaHousesUserData = new ArrayList<>();

	public ArrayList<String> lastGaHeroes = new ArrayList<>();
	public HashMap<String,SecureInt> biddedItems=new HashMap<>();

	public SecureInt singlePriceHeroTicket;
	public ArrayList<String> lastGuildWarHeroes;
	public NwUserData nwData;
	public NwOtherData nwOtherData;
	public EndlessCampaignUserData endlessCampaignData;
	public DummyUserData dummyUserData;

	public HashMap<String,String> boughtSinglePriceHeroOneTimeOnly;
	public SecureInt singlePriceHeroOnceTicket;
	//legend battle
	public LegendBattleUserData lbUserData;
	public EndlessTeamVSUserData endlessTeamVsUserData;
	//hero subscription
	public HeroSubscriptionUserData heroSubscriptions;
	//card game
	public CardGameUserdata cardGameUserdata;
	public CardGameUserdata cardGameWCUserdata;

	public ArrayList<String> heroesitem_source;
	public ArrayList<String> heroesitemvip_source;

	/**
	 * Starts a subscription for a package. The package is mapped to the new order, and its last
	 * claim time is set to 0 (the epoch), whose date differs from any current date, so the first
	 * claim is allowed. The order's reward index is set to -1, so the first claim advances it to
	 * 0.
	 */
	public void EnableSubscription(String packageLid, String orderId) {
		currentSubsOrderIdMap.remove(packageLid);
		lastSubsRewardClaimTimeMap.remove(packageLid);
		currentSubsOrderIdMap.put(packageLid, orderId);
		lastSubsRewardClaimTimeMap.put(packageLid, 0L);
		subscriptionsOrderIdAndRewardIndex.put(orderId, new SecureInt(-1));
	}

	/**
	 * A package stays active while its reward index is from 0 to the list size minus 2, so at
	 * least one reward remains: with 30 rewards, index 28 is active and 29 is not. An index of -1
	 * also counts as active when the package has an order with an index entry, which is the state
	 * right after EnableSubscription. When inactive, the package's order mapping is removed and
	 * the profile is saved. packageLid must exist in the dynamic index packagesMap.
	 */
	public boolean IsSubscriptionsStillActive(String packageLid) {
		int subsRewardIndex = getCurrentSubsRewardIndex(packageLid);
		String orderId = currentSubsOrderIdMap.get(packageLid);
		boolean ans = !(subsRewardIndex < 0 || subsRewardIndex >= AppContext.dynamicIndex.subscriptions.packagesMap.get(packageLid).list.size() - 1);
		ans = ans || (subsRewardIndex < 0 && orderId != null && subscriptionsOrderIdAndRewardIndex.get(orderId) != null);
		if (! ans) {
			currentSubsOrderIdMap.remove(packageLid);
			AppContext.profileSaver.save();
		}
		return ans;
	}

	/**
	 * Seconds until the next local midnight: UTC is converted to local time, and the seconds
	 * already elapsed today are subtracted from 86400, so 3600 seconds into the day gives 82800.
	 */
	public long calcTimeTilNextSubscriptionReward(long utcTime) {
		long localTime = DateTimeUtils.calcLocalTime(utcTime);
		long secondsInCurrentDay = DateTimeUtils.calcSecondsInDay(localTime);
		return TimeUnit.DAYS.toSeconds(1) - secondsInCurrentDay;
	}

	/**
	 * A package with no recorded claim can always claim; otherwise the stored local claim time
	 * must fall on a different date from the current local time.
	 */
	public boolean canClaimNextSubscriptionReward(String packageLid, long utcTime) {
		Long lastTime = lastSubsRewardClaimTimeMap.get(packageLid);
		if (lastTime == null) {
			return true;
		}
		return !DateTimeUtils.isSameDate(lastTime, DateTimeUtils.calcLocalTime(utcTime));
	}

	/**
	 * Advances the package's reward index, starting it at 0 when the order has no entry, records
	 * the local claim time, deposits that reward's gold and gems through CashShopUtils and saves.
	 * The advanced index must be a valid position in subsPackage.list; IsSubscriptionsStillActive
	 * reports whether another reward remains.
	 */
	public boolean claimNextSubscriptionReward(DynamicIndex.Subscriptions.Package subsPackage, long utcTime) {
		if (canClaimNextSubscriptionReward(subsPackage.packageLid, utcTime)) {
			String curSubsOrderId = currentSubsOrderIdMap.get(subsPackage.packageLid);
			SecureInt subsRewardIndex = subscriptionsOrderIdAndRewardIndex.get(curSubsOrderId);
			if (subsRewardIndex == null) {
				subsRewardIndex = new SecureInt(0);
				subscriptionsOrderIdAndRewardIndex.put(curSubsOrderId, subsRewardIndex);
			} else subsRewardIndex.increase(1);
			lastSubsRewardClaimTimeMap.remove(subsPackage.packageLid);
			lastSubsRewardClaimTimeMap.put(subsPackage.packageLid, DateTimeUtils.calcLocalTime(utcTime));
			CashShopUtils.deposit(subsPackage.list.get(subsRewardIndex.get()).reward.gold.get(), subsPackage.list.get(subsRewardIndex.get()).reward.gems.get());

			AppContext.profileSaver.save();
			return true;
		} else {
			UiUtils.showToast("Can't claim reward right now");
		}
		return false;
	}

	/**
	 * Returns -1 both when the package has no current order and when the order has no index entry
	 * yet.
	 */
	public int getCurrentSubsRewardIndex(String packageId) {
		String orderId = currentSubsOrderIdMap.get(packageId);
		if (orderId != null) {
			SecureInt rw = subscriptionsOrderIdAndRewardIndex.get(orderId);
			if (rw != null) {
				return rw.get();
			}
		}
		return -1;
	}

	/**
	 * Field initialisers run before this body, so usedModVersion is still false and the
	 * mod-version check always runs on construction. AppContext.runSpecific must exist before any
	 * Profile is built. Every nested data object and transient tally map is created here, so a new
	 * profile never holds null for them.
	 */
	public Profile() {

		if(!usedModVersion){
			if(AppContext.runSpecific.isUsingModVersion()==true){
				usedModVersion = true;
				firstSeenSi = System.currentTimeMillis();
			}
		}

		singlePriceHeroTicket = new SecureInt();
		profileCreatedTime = System.currentTimeMillis();

		lastGuildWarHeroes = new ArrayList<>();


		// The time zone offset is captured once, at creation, and getTimeZoneOffset returns this
		// stored value.
		timeZoneOffset = AppContext.runSpecific.getTimeZoneOffset();
		nwData=new NwUserData();
		nwOtherData=new NwOtherData();
		nwFirstTime=true;
		endlessCampaignData = new EndlessCampaignUserData();
		dummyUserData = new DummyUserData();

		boughtSinglePriceHeroOneTimeOnly = new HashMap<>();
		singlePriceHeroOnceTicket = new SecureInt(0);
		lbUserData = new LegendBattleUserData();
		endlessTeamVsUserData = new EndlessTeamVSUserData();
		heroSubscriptions = new HeroSubscriptionUserData();

		cardGameWCUserdata = new CardGameUserdata();
		cardGameUserdata = new CardGameUserdata();

		FID = null;
		UUID = null;
		AppsetID = null;

		hashuname = 0;
		hashuname2 = 0;
		hashuname3 = 0;
		hashuid = null; //userID

		heroesitem_source = new ArrayList<String>();
		heroesitemvip_source = new ArrayList<String>();

		res_log = new ArrayList<String>();

		items_map_before = new HashMap<String, Integer>();
		items_map_after = new HashMap<String, Integer>();
		isfillingmapafter = false;
		isfillingmapbefore = false;
		needcheckmap = false;
		combine_hash = new HashMap<String, Integer>();

		lastTimeShowScamWarning = 0;

		spincount = 0;
		spincount_ads =0;
		spincount_fang=0;
	}

	/**
	 * Fixed point table matched on the exact lid, so suffixed lids such as h072d1 have their own
	 * entries: h077 gives 3, h074 gives 2, h035 gives 1, and any unlisted lid gives 0. A null lid
	 * would throw in the switch, which is why the callers skip nulls.
	 */
	public int getPointsFromHero(String heroLid) {
		switch (heroLid) {
			case "h035": {
				return 1;
			}
			case "h036": {
				return 1;
			}
			case "h037": {
				return 1;
			}
			case "h038": {
				return 1;
			}
			case "h039": {
				return 1;
			}
			case "h042": {
				return 1;
			}
			case "h043": {
				return 1;
			}
			case "h072": {
				return 1;
			}
			case "h046u1": {
				return 1;
			}
			case "h056u1": {
				return 1;
			}
			case "h072d1": {
				return 1;
			}
			case "h077d1": {
				return 1;
			}
			case "h078d1": {
				return 1;
			}
			case "h077": {
				return 3;
			}
			case "h074": {
				return 2;
			}
			case "h075": {
				return 2;
			}
			case "h076": {
				return 2;
			}
			case "h078": {
				return 2;
			}
			case "h079": {
				return 2;
			}
			case "h080": {
				return 2;
			}
			case "h081": {
				return 2;
			}
			case "h073": {
				return 3;
			}
			case "h050": {
				return 3;
			}
			case "h052": {
				return 2;
			}
			case "h053": {
				return 2;
			}
			case "h066": {
				return 3;
			}
			case "h067": {
				return 3;
			}
			case "h069": {
				return 3;
			}

		}
		return 0;
	}

	/**
	 * Second table in which every listed lid scores 1, read by
	 * getTotalPointsFromHeroRequireAccount.
	 */
	private int getPointsFromHeroRequireAccount(String heroLid) {
		switch (heroLid) {
			case "h046u1": {
				return 1;
			}
			case "h056u1": {
				return 1;
			}
			case "h050": {
				return 1;
			}
			case "h052": {
				return 1;
			}
			case "h053": {
				return 1;
			}
			case "h066": {
				return 1;
			}
			case "h067": {
				return 1;
			}
			case "h068": {
				return 1;
			}
			case "h069": {
				return 1;
			}
			case "h071": {
				return 1;
			}
			case "h072": {
				return 1;
			}
			case "h073": {
				return 1;
			}
			case "h074": {
				return 1;
			}
			case "h075": {
				return 1;
			}
			case "h076": {
				return 1;
			}
			case "h077": {
				return 1;
			}
			case "h078": {
				return 1;
			}
			case "h079": {
				return 1;
			}
			case "h080": {
				return 1;
			}
			case "h081": {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Sums ProfileUtils.countEquipment for five fixed equipment lids, so each held copy adds one
	 * point.
	 */
	public int getTotalPointsFromItemRequireAccount() {
		return ProfileUtils.countEquipment("eaa068") + ProfileUtils.countEquipment("ewa068") + ProfileUtils.countEquipment("ewa069") + ProfileUtils.countEquipment("ew069") + ProfileUtils.countEquipment("ee069");
	}
	/**
	 * Adds the table value for the current hero and for every non-null entry in heroes, counting
	 * duplicates each time: hero h050 with heroes [h050, h035] gives 1 + 1 + 0 = 2.
	 */
	public int getTotalPointsFromHeroRequireAccount() {
		int point = 0;
		if (hero != null) point += getPointsFromHeroRequireAccount(hero);
		if(heroes.size()>0){
			for(int i=0;i<heroes.size();i++){
				String s = heroes.get(i);
				if(s!=null){
					point+=getPointsFromHeroRequireAccount(s);
				}
			}
		}
		return point;
	}

	/**
	 * Moves the single-package subscription fields into the per-package maps under the first
	 * package in the dynamic index, then clears them, so a second call does nothing. When either
	 * old field is set, AppContext.dynamicIndex must be loaded with at least one package.
	 */
	public void migrateOldSubscriptionsData() {
		if (currentSubsOrderId != null) {
			if (currentSubsOrderIdMap == null) currentSubsOrderIdMap = new HashMap<>();
			currentSubsOrderIdMap.put(AppContext.dynamicIndex.subscriptions.packagesList.get(0).packageLid, currentSubsOrderId);
			currentSubsOrderId = null;
		}

		if (lastSubsRewardClaimTime > 0) {
			if (lastSubsRewardClaimTimeMap == null) lastSubsRewardClaimTimeMap = new HashMap<>();
			lastSubsRewardClaimTimeMap.put(AppContext.dynamicIndex.subscriptions.packagesList.get(0).packageLid, lastSubsRewardClaimTime);
			lastSubsRewardClaimTime = 0;
		}
	}

	/**
	 * Same walk as the account version but with the other table: hero h077 with heroes [h074,
	 * h999] gives 3 + 2 + 0 = 5.
	 */
	public int getVIPHeroesPoints() {
		int point = 0;
		if (hero != null) point+=getPointsFromHero(hero);

		if(heroes.size()>0){
			for(int i=0;i<heroes.size();i++){
				String s = heroes.get(i);
				if(s!=null){
					point+=getPointsFromHero(s);
				}
			}
		}
		return point;
	}
	/**
	 * Returns the live SecureInt, so changing the result changes the profile. Unknown names,
	 * including nwCoin and the boss party counters, get a new SecureInt(0) that is not stored
	 * anywhere, so writes to it are lost.
	 */
	public SecureInt getCurrentResourceByCurrency(String currency) {
		if(currency.equals("gold" ))
			return gold;
		else if(currency.equals( "gems"))
			return gems;
		else if(currency.equals("ad_point"))
			return adPoint;
		else if(currency.equals( "ticket"))
			return tickets;
		else if(currency.equals("pv_point"))
			return pvPoint;
		else if(currency.equals("ga_point"))
			return gaPoint;
		else if(currency.equals("stella"))
			return stella;
		else
			return new SecureInt(0);
	}
	/**
	 * Call when an item is gained legitimately, so that the baseline allows the higher count at
	 * the next check.
	 */
	public void addOneEquipementToMap_before(String lid){
		addOneEquipementToMap(items_map_before,lid);
	}
	/**
	 * Increments the count for lid, starting it at 1 when the key is absent.
	 */
	public void addOneEquipementToMap(HashMap<String, Integer> map, String lid){
		if(map.containsKey(lid)){
			map.put(lid,map.get(lid)+1);
		}else{
			map.put(lid,1);
		}
	}
	public void removeOneEquipementFromMap_before(String lid){
		removeOneEquipementFromMap(items_map_before,lid);
	}
	/**
	 * Removes amount copies one at a time. With a=2, removing 3 deletes the key after two steps,
	 * and the third step finds nothing and does nothing.
	 */
	public void removeSomeEquipementFromMap_before(int amount,String lid){
		for(int i=0;i<amount;i++){
			removeOneEquipementFromMap(items_map_before,lid);
		}
	}
	/**
	 * Decrements the count and removes the key when it would reach 0, so the map never holds zero
	 * counts. An id removed this way while still held counts as missing from the baseline at the
	 * next check.
	 */
	public void removeOneEquipementFromMap(HashMap<String, Integer> map, String lid){
		if(map.containsKey(lid)){
			if(map.get(lid)>1){
				map.put(lid,map.get(lid)-1);
			}else{
				map.remove(lid);
			}
		}
	}

	/**
	 * Reads the baseline tally, not the live lists, so it reflects the last fill plus the changes
	 * reported through the _before helpers since then.
	 */
	public int getItemCount(String lid){
		Integer count = items_map_before.get(lid);
		return count == null ? 0 : count;
	}

	public void printAllMap(){
		System.out.println("items_map_before");
		printMap(items_map_before);
		System.out.println("items_map_after");
		printMap(items_map_after);
	}

	public void printMap(HashMap<String, Integer> myMap){

		for (Object key : myMap.keySet()) {
			String keyStr = key.toString();
			Integer value = myMap.get(key);
			System.out.println(keyStr + ":" + value);
		}
	}

	///////////////////////////////

	public String getRandomAutogift() {
		// Draws only when at least one order id starts with buy., then picks random indices until
		// one matches, creating a new Random on each try.
		if(normalPaymentOrdersId.size()>0&&numberofAutoGift()>0){
			String res=null;
			while(res==null){
				Random r = new Random();
				int ran = r.nextInt(normalPaymentOrdersId.size());
				String tmp = normalPaymentOrdersId.get(ran);
				if(tmp.startsWith("buy.")){
					res=tmp;
				}
			}
			return res;
		}else{
			return null;
		}
	}

	public String getRandomGPA() {
		// Same random draw as getRandomAutogift, but for ids that start with GPA.
		if(normalPaymentOrdersId.size()>0&&numberofGPA()>0){
			String res=null;
			while(res==null){
				Random r = new Random();
				int ran = r.nextInt(normalPaymentOrdersId.size());
				String tmp = normalPaymentOrdersId.get(ran);
				if(tmp.startsWith("GPA.")){
					res=tmp;
				}
			}
			return res;
		}else{
			return null;
		}
	}

	public void fixLongCombineLog(){
	}

	public int getUnitSlots() {
		return unitSlots;
	}

	public void setUnitSlots(int unitSlots) {
		this.unitSlots = unitSlots;
	}

	public int getEquipmentSlots() {
		return equipmentSlots;
	}

	public void setEquipmentSlots(int equipmentSlots) {
		this.equipmentSlots = equipmentSlots;
	}

	/**
	 * Returns the lid of the first cosmetic whose on_hero equals heroLid; heroLid must not be
	 * null, since equals is called on it.
	 */
	public String getCosmeticOfHero(String heroLid) {
		for (int i = 0, n = cosmetics.size(); i < n; i++) {
			CosmeticUserData cuv = cosmetics.get(i);
			if (heroLid.equals(cuv.on_hero)) {
				return cuv.lid;
			}
		}
		return null;
	}

	public ArrayList<String> getCosmeticUserDataLids() {
		ArrayList<String> ret = new ArrayList<String>();
		for (CosmeticUserData cuv : cosmetics) {
			ret.add(cuv.lid);
		}
		return ret;
	}

	/**
	 * Like getCosmeticOfHero but returns the whole entry, and compares from the cosmetic side, so
	 * a null heroLid simply finds nothing.
	 */
	public CosmeticUserData getCosmeticUserDataOfHero(String heroLid) {
		for (CosmeticUserData cuv : cosmetics) {
			String on_hero = cuv.on_hero;
			if (on_hero != null && on_hero.equals(heroLid)) {
				return cuv;
			}
		}
		return null;
	}

	public CosmeticUserData getCosmeticUserData(String cosmeticLid) {
		for (CosmeticUserData cuv : cosmetics) {
			if (cuv.lid.equals(cosmeticLid)) {
				return cuv;
			}
		}
		return null;
	}

	/**
	 * Finds the cosmetic by lid or appends a new one, so repeated calls with the same lid share
	 * one entry.
	 */
	public CosmeticUserData ensureCosmeticUserData(String cosmeticLid) {
		for (int i = 0, n = cosmetics.size(); i < n; i++) {
			CosmeticUserData cuv = cosmetics.get(i);
			if (cuv.lid.equals(cosmeticLid)) {
				return cuv;
			}
		}
		CosmeticUserData cuv = new CosmeticUserData(cosmeticLid);
		cosmetics.add(cuv);
		return cuv;
	}

	public boolean decreaseCosmeticUseCount(String cosmeticLid) {
		return decreaseCosmeticUseCount(cosmeticLid, 1);
	}

	/**
	 * Creates the entry if it is missing, subtracts count, and removes the entry once the result
	 * is 0 or less, returning true in that case. With use_count 3, subtracting 1 leaves 2 and
	 * returns false, while subtracting 3 removes it and returns true.
	 */
	public boolean decreaseCosmeticUseCount(String cosmeticLid, int count) {
		CosmeticUserData cuv = ensureCosmeticUserData(cosmeticLid);
		int res = cuv.use_count.decreaseAndGet(count);
		if (res <= 0) {
			cosmetics.remove(cuv);
			return true;
		}
		return false;
	}

	/**
	 * Counts of 0 or less are ignored, so no empty entry is created for them.
	 */
	public void increaseCosmeticUseCount(String cosmeticLid, int count) {
		if (count > 0) {
			CosmeticUserData cuv = ensureCosmeticUserData(cosmeticLid);
			cuv.use_count.increase(count);
		}
	}

	/**
	 * Removes nulls from the end only and stops at the first non-null: [a, null, b, null, null]
	 * becomes [a, null, b].
	 */
	private static <T> void trimRight(ArrayList<T> array) {
		for (int i = array.size() - 1; i >= 0; -- i) {
			if (array.get(i) == null) {
				array.remove(i);
			} else break;
		}
	}
	public Integer getGuildMembershipId() {
		return guildMembershipIdEncrypted.get();
	}

	public void setGuildMembershipId(Integer guildMembershipId) {
		this.guildMembershipIdEncrypted.set(guildMembershipId);
	}

	/**
	 * Keyed by the origin lid from DataUtils.getHeroOriginLid, so every lid that maps to the same
	 * origin lid shares one value; returns 0 when none is set.
	 */
	public int getHeroPrivateGold(String heroLid) {
		String heroOriginLid = DataUtils.getHeroOriginLid(heroLid);
		Integer privateGold = heroPrivateGoldMap.get(heroOriginLid);
		if (privateGold != null) {
			return privateGold;
		}
		return 0;
	}

	public void setHeroPrivateGold(String heroLid, int privateGold) {
		String heroOriginLid = DataUtils.getHeroOriginLid(heroLid);
		heroPrivateGoldMap.put(heroOriginLid, privateGold);
	}

	/**
	 * Creates and stores an empty entry the first time an island lid is asked for; the gacha,
	 * campaign and boss place getters below follow the same pattern.
	 */
	public IslandUserData getIslandUserData(String islandLid) {
		IslandUserData model = islandUserDataMap.get(islandLid);
		if (model == null) {
			model = new IslandUserData();
			islandUserDataMap.put(islandLid, model);
		}
		return model;
	}

	public GachaRangePackUserData getGachaRangePackUserData(String packageLid) {
		GachaRangePackUserData model = gachaUserDataMap.get(packageLid);
		if (model == null) {
			model = new GachaRangePackUserData();
			gachaUserDataMap.put(packageLid, model);
		}
		return model;
	}

	public CampaignLevelUserData getCampaignUserData(String levelLid) {
		return ensureCampaignUserData(levelLid);
	}

	protected CampaignLevelUserData ensureCampaignUserData(String levelLid) {
		CampaignLevelUserData levelData = campaignUserDataMap.get(levelLid);
		if (levelData == null) {
			levelData = new CampaignLevelUserData();
			campaignUserDataMap.put(levelLid, levelData);
		}
		return levelData;
	}

	/**
	 * Bids are keyed by the item id as a decimal string. An unknown id gets a new SecureInt(0)
	 * that is not put in the map.
	 */
	public SecureInt getCurrentBidPrice(int iid){
		SecureInt res = getBiddedItemsMap().get(Integer.toString(iid));
		if(res!=null){
			return res;
		}else{
			return new SecureInt(0);
		}
	}

	/**
	 * Recreates the map when the stored field is null, so callers never receive null.
	 */
	public HashMap<String,SecureInt> getBiddedItemsMap(){
		if(biddedItems==null){
			biddedItems=new HashMap<>();
		}
		return biddedItems;
	}

	public void removeBiddedItem(int iid){
		getBiddedItemsMap().remove(Integer.toString(iid));
	}

	public BossPlaceUserData getBossPlaceUserData(String placeLid) {
		BossPlaceUserData placeData = bossPlaceUserDataMap.get(placeLid);
		if (placeData == null) {
			placeData = new BossPlaceUserData();
			bossPlaceUserDataMap.put(placeLid, placeData);
		}
		return placeData;
	}

	public int getGuildId() {
		return guildIdEncrypted.get();
	}

	public void setGuildId(int guildId) {
		this.guildIdEncrypted.set(guildId);
	}

	/**
	 * Counts only Unity and AdMob popup views; AdMob video and other-network views are kept in
	 * separate counters that are not added here.
	 */
	public int getTotalAdsView() {
		return totalViewUnityAds + totalViewAdmobPopupAds;
	}

	/**
	 * firstTimeViewAds records the first successful view of any kind, because every view method
	 * sets it only while it is 0 or less.
	 */
	public void viewUnityVideoAdsSuccessful() {
		totalViewUnityAds ++;
		if (firstTimeViewAds <= 0) {
			firstTimeViewAds = System.currentTimeMillis();
		}
	}


	public void viewAdmobPopupAdsSuccessful() {
		totalViewAdmobPopupAds ++;
		if (firstTimeViewAds <= 0) {
			firstTimeViewAds = System.currentTimeMillis();
		}
	}

	/**
	 * The 5, 10 and 20 milestone callbacks fire only when the counter equals that value exactly,
	 * and this method only raises the counter by one at a time.
	 */
	public void viewAdmobVideoAdsSuccessful() {
		totalviewadmobvideo ++;
		if (firstTimeViewAds <= 0) {
			firstTimeViewAds = System.currentTimeMillis();
		}
		if(totalviewadmobvideo==5)
			AppContext.runSpecific.user_watch5videoads();
		if(totalviewadmobvideo==10)
			AppContext.runSpecific.user_watch10videoads();
		if(totalviewadmobvideo==20)
			AppContext.runSpecific.user_watch20videoads();
	}

	public void viewOtherAdsNetworkSuccessful() {
		totalViewOtherNetwork ++;
		if (firstTimeViewAds <= 0) {
			firstTimeViewAds = System.currentTimeMillis();
		}
	}

	public void checkHashGuildScores() {
		HashUtils.checkHash("guildScores" + guildScores.get(), guildScores_hash);
	}
	public void makeHashGuildScores() {
		guildScores_hash = HashUtils.hashString("guildScores" + guildScores.get());
	}

	/**
	 * True when any order id is longer than five characters and is not one of the three listed
	 * ids; ["abc", "GPA.1234"] is paid because of the second id.
	 */
	public boolean isPaid() {
		if(normalPaymentOrdersId.size()>0){
			for(int i = 0; i < normalPaymentOrdersId.size(); i++){
				String tmp = normalPaymentOrdersId.get(i);
				if(tmp!=null &&tmp.length()>5 &&  !tmp.equals("freemium_subscription_gem") && !tmp.equals("hi_subscription_gem")&&!tmp.equals("bypass_purchase_order")){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts non-null order ids that start with GPA.; the total does not depend on id length.
	 */
	public int numberofGPA() {
		int count = 0;
		if(normalPaymentOrdersId.size()>0){
			for(int i = 0; i < normalPaymentOrdersId.size(); i++){
				String tmp = normalPaymentOrdersId.get(i);
				if(tmp!=null && tmp.startsWith("GPA.")){
					count++;
				}
			}
		}
		return count;
	}
	/**
	 * Counts non-null order ids that start with buy., the same prefix that getRandomAutogift draws
	 * from.
	 */
	public int numberofAutoGift() {
		int count = 0;
		if(normalPaymentOrdersId.size()>0){
			for(int i = 0; i < normalPaymentOrdersId.size(); i++){
				String tmp = normalPaymentOrdersId.get(i);
				if(tmp!=null && tmp.startsWith("buy.")){
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Uses the same filter as isPaid, so isPaid() returns the same as totalOfOrder() > 0.
	 */
	public int totalOfOrder() {
		int count = 0;
		if(normalPaymentOrdersId.size()>0){
			for(int i = 0; i < normalPaymentOrdersId.size(); i++){
				String tmp = normalPaymentOrdersId.get(i);
				if(tmp!=null &&tmp.length()>5 &&  !tmp.equals("freemium_subscription_gem") && !tmp.equals("hi_subscription_gem")&&!tmp.equals("bypass_purchase_order")){
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Collects ids longer than five characters that match none of the known forms. Excluded are
	 * the two subscription ids, ids starting with buy. or GPA., all-digit ids, and ids containing
	 * paidwheel. Each match is prefixed with a comma, so the result starts with one, as in
	 * ",ab12cd", and an empty string means none. Unlike isPaid, bypass_purchase_order is not
	 * excluded here.
	 */
	public String getSuspiciousOrderID() {
		String res = "";
		if(normalPaymentOrdersId.size()>0){
			for(int i = 0; i < normalPaymentOrdersId.size(); i++){
				String tmp = normalPaymentOrdersId.get(i);
				if(tmp!=null &&tmp.length()>5 &&  !tmp.equals("freemium_subscription_gem") && !tmp.equals("hi_subscription_gem")&&!tmp.startsWith("buy.")&&!tmp.startsWith("GPA.")&&!tmp.matches("[0-9]+")&&!tmp.contains("paidwheel") ){
					res+=","+tmp;
				}
			}
		}
		return res;
	}

	/**
	 * Records the current time as an SQL date-time string through DateTimeUtils.
	 */
	public void storePurchasedData() {
		Date date = new GregorianCalendar().getTime();
		hasAtLeastOneValidNormalPayment = true;
		lastPurchasedTime =  DateTimeUtils.getSqlDateTimeFromMillis(date.getTime());
	}

	/**
	 * Reads from AppContext.profile rather than this instance, choosing the iOS map on iOS and
	 * pendingPurchasedLids elsewhere.
	 */
	public HashMap<String, String> getPendingPurchasedLids() {
		return AppContext.runSpecific.platform.equals(RunSpecific.Platform.iOS) ? AppContext.profile.iosPendingTransactionMap
				: AppContext.profile.pendingPurchasedLids;
	}

	/**
	 * Computed once from the lower-cased decoded user name and cached until setUserName clears it;
	 * stays null while there is no user name.
	 */
	public String getUserPassToken() {
		if (userPassToken == null) {
			if (userName != null) {
				userPassToken = CryptoUtils.md5(getUserName().toLowerCase());
			}
		}
		return userPassToken;
	}

	/**
	 * Updates both copies of the id, then creates hashuid if it was still unset.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
		userIdEncrypted.set(userId);
		hashUID();
	}

	public int getUserId() {
		return userIdEncrypted.get();
	}

	/**
	 * Stores the name reversed behind a fixed marker prefix, so "abc" is kept as the marker
	 * followed by "cba". The cached token is cleared and hashUname runs. A null name makes the
	 * StringBuilder constructor throw NullPointerException.
	 */
	public void setUserName(String userName) {
		this.userName = "#&!D!@&" + (new StringBuilder(userName)).reverse().toString();
		this.userPassToken = null;
		hashUname();
	}

	/**
	 * Strips the marker and reverses the rest to recover the name; a value without the marker is
	 * returned as it is.
	 */
	public String getUserName() {
		if (userName != null) {
			if (userName.startsWith("#&!D!@&")) {
				String realName = userName.substring("#&!D!@&".length());
				realName = (new StringBuilder(realName)).reverse().toString();
				return realName;
			}
		}
		return userName;
	}

	public void setPassword(String password) {
		this.password = "@#!D!#@" + CryptoUtils.md5(password);
	}

	public String getPassword() {
		return this.password;
	}

	public void setFacebookUserId(String userId) {
		this.facebookUserId = userId;
	}

	public void setFacebookUserName(String name) {
		this.facebookUserName = name;
	}

	public void log(String message) {
		logs.add(message);
	}

	/**
	 * Reports whether the other saving should win: true only when it is a Profile with a strictly
	 * higher savedCount. A failed cast is logged and returns false.
	 */
	@Override
	public boolean fixWithOtherSaving(JLocalSaving otherSaving) {
		Profile other;
		try {
			other = (Profile)otherSaving;
		} catch (Exception e) {
			Log.error("Convert local saving to profile failed", e);
			return false;
		}
		return other.savedCount > this.savedCount;
	}

	public long getSavedCount() {
		return savedCount;
	}

	public void increaseSaveCount(int count) {
		savedCount += count;
	}

	public long getProfileCreatedTime() {
		return profileCreatedTime;
	}

	public long getTimeZoneOffset() {
		return timeZoneOffset;
	}

	/**
	 * Whole days since creation, rounded down: 36 hours gives 1.
	 */
	public int getProfileAge() {
		long nowMs = System.currentTimeMillis();
		long createdMs = getProfileCreatedTime();
		return (int) ((nowMs - createdMs) / 86400000L);
	}

	public void resetAutoFightCount() {
		autoFightCount.set(0);
	}

	public void increaseAutoFightCount() {
		autoFightCount.increase(1);
	}

	public int getAutofightCount() {
		return autoFightCount.get();
	}

	/**
	 * A missing entry is created at 0, so the first increase stores 1.
	 */
	public void increaseUserGuildBossLevel(String guildBossId) {
		if (guildBossId != null) {
			SecureInt level = userGuildBossLevel.get(guildBossId);
			if (level == null) {
				level = new SecureInt(0);
				userGuildBossLevel.put(guildBossId, level);
			}
			level.increase(1);
		}
	}

	/**
	 * Creates a missing entry at 0 and never lowers a level below 0.
	 */
	public void decreaseUserGuildBossLevel(String guildBossId) {
		if (guildBossId != null) {
			SecureInt level = userGuildBossLevel.get(guildBossId);
			if (level == null) {
				level = new SecureInt(0);
				userGuildBossLevel.put(guildBossId, level);
			}
			if (level.get() > 0) {
				level.decrease(1);
			}
		}
	}

	/**
	 * Creating a missing entry also saves the profile; a null id returns 0 without touching the
	 * map.
	 */
	public Integer getUserGuildBossLevel(String guildBossId) {
		if (guildBossId != null) {
			SecureInt level = userGuildBossLevel.get(guildBossId);
			if (level == null) {
				level = new SecureInt(0);
				userGuildBossLevel.put(guildBossId, level);
				AppContext.profileSaver.save();
			}
			return level.get();
		}
		return 0;
	}

	/**
	 * Pads the list with nulls up to houseIndex, then creates the house on first access: with size
	 * 2 and index 4, three nulls are added and index 4 is filled. The new house's hash is made at
	 * once, so checkHashAll accepts it.
	 */
	public AdHouseUserData getAdHouseUserData(int houseIndex) {
		while(adHousesUserData.size() - 1 < houseIndex) {
			adHousesUserData.add(null);
		}
		AdHouseUserData ret = adHousesUserData.get(houseIndex);
		if (ret == null) {
			ret = new AdHouseUserData();
			ret.makeHashAttackChances();
			adHousesUserData.set(houseIndex, ret);
		}
		return ret;
	}

	/**
	 * Same padding and on-demand creation as getAdHouseUserData, applied to pvHousesUserData.
	 */
	public AdHouseUserData getPvHouseUserData(int houseIndex) {
		while(pvHousesUserData.size() - 1 < houseIndex) {
			pvHousesUserData.add(null);
		}
		AdHouseUserData ret = pvHousesUserData.get(houseIndex);
		if (ret == null) {
			ret = new AdHouseUserData();
			ret.makeHashAttackChances();
			pvHousesUserData.set(houseIndex, ret);
		}
		return ret;
	}

	/**
	 * Same padding and on-demand creation, applied to pvHousesUserData2024.
	 */
	public AdHouseUserData getPvHouseUserData2024(int houseIndex) {
		while(pvHousesUserData2024.size() - 1 < houseIndex) {
			pvHousesUserData2024.add(null);
		}
		AdHouseUserData ret = pvHousesUserData2024.get(houseIndex);
		if (ret == null) {
			ret = new AdHouseUserData();
			ret.makeHashAttackChances();
			pvHousesUserData2024.set(houseIndex, ret);
		}
		return ret;
	}

	/**
	 * Same padding and on-demand creation, applied to gaHousesUserData.
	 */
	public AdHouseUserData getGaHouseUserData(int houseIndex) {
		while(gaHousesUserData.size() - 1 < houseIndex) {
			gaHousesUserData.add(null);
		}
		AdHouseUserData ret = gaHousesUserData.get(houseIndex);
		if (ret == null) {
			ret = new AdHouseUserData();
			ret.makeHashAttackChances();
			gaHousesUserData.set(houseIndex, ret);
		}
		return ret;
	}


	/**
	 * Joins the guild ids of ranking entries whose reward has not been received, separated by
	 * commas with the trailing comma removed, as in "12,40"; the order follows HashMap iteration.
	 */
	public String getAllGuildUserHasJoined() {
		Set<Map.Entry<String, GuildRankingUserData>> set = guildRankingRewardHistory.entrySet();
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, GuildRankingUserData> entry : set) {
			GuildRankingUserData guildRankingUserData = entry.getValue();
			if (!guildRankingUserData.receivedReward) {
				result.append(guildRankingUserData.guildId).append(",");
			}
		}
		if (result.length() > 0) {
			result.deleteCharAt(result.lastIndexOf(","));
		}

		return result.toString();
	}

	public boolean haveAllDiscountPBossHeroes() {
		boolean result = true;
		ArrayList<DynamicIndex.XmasDiscount.Item> itemList = AppContext.dynamicIndex.xmasDiscount.itemList;
		for (int i = 0, n = itemList.size(); i < n; i++) {
			DynamicIndex.XmasDiscount.Item item = itemList.get(i);
			if (item.useBossPartyHeroesShop) {

			}
		}
		return result;
	}

	/**
	 * Returns false at the first boss party shop hero that is neither the current hero nor in
	 * heroes; an empty shop list returns true.
	 */
	public boolean haveAllPBossHeroes() {
		boolean result = true;
		DynamicIndex.BossParty.HeroesShop.HeroItem[] heroesShopList = AppContext.dynamicIndex.bossParty.heroesShop.list;
		for (int i = 0, n = heroesShopList.length; i < n; i++) {
			boolean res = hero != null && hero.equals(heroesShopList[i].hero);
			if (res == false) {
				for (int j = 0, n2 = heroes.size(); j < n2; j++) {
					if (heroes.get(j).equals(AppContext.dynamicIndex.bossParty.heroesShop.list[i].hero)) {
						res = true;
						break;
					}
				}
			}
			if (res == false) {
				return false;
			}
		}

		return result;
	}

	/**
	 * An unknown hero lid gets a zero counter stored in the map, so reading a new lid adds an
	 * entry.
	 */
	public int getSpecialEventHeroWatchedAdsCount(String heroLid) {
		SecureInt watchedAdsCount = specialEventHeroWatchedAdsCount.get(heroLid);
		if (watchedAdsCount == null) {
			watchedAdsCount = new SecureInt(0);
			specialEventHeroWatchedAdsCount.put(heroLid, watchedAdsCount);
		}
		return watchedAdsCount.get();
	}

	/**
	 * Same on-demand creation as the watched-ads count, applied to the check-in counts.
	 */
	public int getSpecialEventHeroCheckinCount(String heroLid) {
		SecureInt checkinCount = specialEventHeroCheckinCount.get(heroLid);
		if (checkinCount == null) {
			checkinCount = new SecureInt(0);
			specialEventHeroCheckinCount.put(heroLid, checkinCount);
		}
		return checkinCount.get();
	}

	/**
	 * Paid players never see ads. For the listed game names, a play count above 10 qualifies; then
	 * the lobby and ingame locations each pass when a draw from 0 to 99 is below 30, about 30
	 * percent, and any other location returns false. Names not listed, such as stick fight or
	 * block blast, never show ads.
	 */
	public boolean shouldShowAdsAtMiniGames(String gamename, String locate){
		int rand = 100;
		if(isPaid()) return false;
		boolean res = false;
		switch(gamename){
			case "runner":
				if(runnerPlayTimes>10) res=true;
				break;
			case "tappybird":
				if(flappyPlayTimes>10) res=true;
				break;
			case "tappydunk":
				if(tappyDunkPlayTimes>10) res=true;
				break;
			case "gomoku":
				if(caroPlayTimes>10) res=true;
				break;
			case "titactoe":
				if(tictactoePlayTimes>10) res=true;
				break;
			case "minesweeper":
				if(minesweeperPlayTimes>10) res=true;
				break;
			case "tetris":
				if(tetrisPlayTimes>10) res=true;
				break;
		}
		if(res){
			Random r = new Random();
			int rin = r.nextInt(rand);
			switch(locate){
				case "lobby":
					if(rin<30) res=true;
					else res = false;
					break;
				case "ingame":
					if(rin<30) res=true;
					else res = false;
					break;
				default:
					res = false;
					break;
			}
		}
		return res;
	}
}
