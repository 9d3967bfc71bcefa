/*
 * Keeps a player's card-game progress and guards selected values with stored hashes: gold and
 * gems, the deck list, the collection list and the campaign trophy count. Each guarded value has a
 * make method, which rebuilds a hash string and stores HashUtils.hashString of it. It also has a
 * check method, which rebuilds the same string and passes it with the stored hash to
 * HashUtils.checkHash. Any change to Gold, Gems, Decks, Collections or the trophy must be followed
 * by the matching make call, as AddGold, AddGems and AddTrophy do, or a later check compares
 * against a stale hash.
 */
package com.talvovex.slark.features.cardgame.data.models;

import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CardGameUserdata {

	/**
	 * Hash of getHashStringgoldgem's output; null until makeHashGoldGem runs, which the
	 * constructor does.
	 */
	private String hash_goldgem = null;

	private String hash_decks = null;

	private String hash_collections = null;

	public boolean BeginnerMissionFinalRewardClaimed = false;
	public boolean DailyMissionFinalRewardClaimed = false;
	public int PendingRewardsPackIndex = 0;
	public int gachalog_dogacha = 0;
	public int gachalog_iap_pack0 = 0;
	public int gachalog_iap_pack0_x2 = 0;
	public int gachalog_iap_pack0_x5 = 0;
	public int gachalog_reward_ads_pack = 0;
	public CampaignUserdata Campaign;

	public ArrayList<String> Collections = new ArrayList<String>();
	public ArrayList<String> Decks = new ArrayList<String>();
	public SecureInt Gold = new SecureInt();
	public SecureInt Gems = new SecureInt();
	public ArrayList<SecureInt> CollectionPageRewardClaimed = new ArrayList<>();
	public HashMap<String, SecureInt> ChallengesProgress = new HashMap<>();
	public HashMap<String, SecureInt> ActionLogs = new HashMap<>();
	public SecureInt BeginnerMissionRewardClaimed = new SecureInt(0);
	public HashMap<String, SecureInt> DailyActionLogs = new HashMap<>();
	public SecureInt DailyMissionRewardClaimed = new SecureInt(0);
	public EncryptedLong DailyMissionTimestamp = new EncryptedLong(0L);
	public ArrayList<GachaResult> PendingRewardsPackForShowing = new ArrayList<>();
	public ArrayList<Integer> TutorialStatus = new ArrayList<>();
	public boolean shouldPlayTutorial;
	public boolean shouldPlayTutorialChecked;

	public CardGameUserdata() {
		Campaign = new CampaignUserdata();
		// Campaign is created first because makeHashAll also hashes the trophy. Hashing the
		// starting values lets a check right after construction match.
		makeHashAll();
	}

	public void AddGems(int amount) {
		Gems.increase(amount);
		makeHashGoldGem();
	}

	public void AddGold(int amount) {
		Gold.increase(amount);
		makeHashGoldGem();
	}

	public void checkHashAll() {
		checkHashGoldGem();
		checkHashDecks();
		checkHashCollections();
		Campaign.checkHashTrophy();
	}

	public void checkHashCollections() {
		String str = getHashStringcollections();
		HashUtils.checkHash(str, hash_collections);
	}

	public void checkHashDecks() {
		String str = getHashStringdecks();
		System.out.println("checkHashDecks: " + str);
		HashUtils.checkHash(str, hash_decks);
	}

	public void checkHashGoldGem() {
		String str = getHashStringgoldgem();
		HashUtils.checkHash(str, hash_goldgem);
	}

	public String getHashStringcollections() {
		return HashUtils.joinList(Collections);
	}

	public String getHashStringdecks() {
		return HashUtils.joinList(Decks);
	}

	/**
	 * For Gold 150 and Gems 20 this builds "gold:150;gem:20;". A null counter drops only its label
	 * and number, so with Gems null the result is "gold:150;;".
	 */
	public String getHashStringgoldgem() {
		String str = "";
		if (Gold != null) {
			str += "gold:" + Gold.get();
		}
		str += ";";
		if (Gems != null) {
			str += "gem:" + Gems.get();
		}
		str += ";";
		return str;
	}

	public boolean isFullCard() {
		// True only at exactly 144 entries; duplicates in Collections count toward the size.
		return Collections.size() == 144;
	}

	public void makeHashCollections() {
		String str = getHashStringcollections();
		hash_collections = HashUtils.hashString(str);
	}

	public void makeHashDecks() {
		String str = getHashStringdecks();
		hash_decks = HashUtils.hashString(str);
	}

	public void makeHashGoldGem() {
		String str = getHashStringgoldgem();
		hash_goldgem = HashUtils.hashString(str);
	}

	/**
	 * Campaign must be non-null here, since the trophy hash is made through it.
	 */
	public void makeHashAll() {
		makeHashGoldGem();
		makeHashDecks();
		makeHashCollections();
		Campaign.makeHashTrophy();
	}

	public static class CampaignUserdata {

		/**
		 * Private, so outside code reaches it only through AddTrophy and GetTrophy.
		 */
		private final SecureInt Trophy = new SecureInt();

		private String hash_trophy;

		public ArrayList<SecureInt> MilestoneRewardClaimedList = new ArrayList<SecureInt>();

		public CampaignUserdata() {
			makeHashTrophy();
		}

		public void AddTrophy(int amount) {
			Trophy.increase(amount);
			makeHashTrophy();
		}

		/**
		 * Runs the hash check before reading, so every read goes through checkHashTrophy first.
		 */
		public int GetTrophy() {
			checkHashTrophy();
			return Trophy.get();
		}

		public void checkHashTrophy() {
			// For a count of 5 the string is "trophy5", the same format makeHashTrophy uses; the
			// two must stay in step or the check cannot match.
			String str = "trophy" + Trophy.get();
			HashUtils.checkHash(str, hash_trophy);
		}

		public void makeHashTrophy() {
			String str = "trophy" + Trophy.get();
			hash_trophy = HashUtils.hashString(str);
		}

	}

}
