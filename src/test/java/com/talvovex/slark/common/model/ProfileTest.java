/*
 * Exercises Profile through the global AppContext. Each test starts from a fresh profile in a new
 * temporary file, then changes it through ProfileUtils, CashShopUtils, GameUtils or its own
 * methods and inspects the result. newProfile has to keep its order: the platform and the dynamic
 * index are stored in AppContext before the profile is loaded and its first data is handed out.
 * Reading the file back through load() shows what save() actually wrote, as opposed to what sits
 * in memory.
 */
package com.talvovex.slark.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.localsaving.LocalSaver;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.DesktopRunSpecific;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.CashShopUtils;
import com.talvovex.slark.utils.GameUtils;
import com.talvovex.slark.utils.ProfileUtils;
import com.talvovex.testutil.GdxTestSupport;

public class ProfileTest {

	/**
	 * Profile file inside a directory created new for each test, so no saved data carries over
	 * between tests.
	 */
	private FileHandle file;

	/** A fresh profile with its starting data, as the game makes it after the data index loads. */
	@Before
	public void newProfile() throws Exception {
		GdxTestSupport.init();
		AppContext.runSpecific = new DesktopRunSpecific();
		DynamicIndex.init();
		AppContext.dynamicIndex = DynamicIndex.load();
		file = new FileHandle(new File(Files.createTempDirectory("profile").toFile(), "profile"));
		AppContext.profileSaver = load();
		AppContext.profile = AppContext.profileSaver.getData();
		// Gives the starting data that the assertions rely on: hero h001, 500 gold and 20 gems.
		ProfileUtils.ensureReceivedFirstData();
	}

	private LocalSaver<Profile> load() {
		// A new saver is made on each call, so its data comes from the file and never from the
		// profile already in memory.
		LocalSaver<Profile> saver = new LocalSaver<Profile>(Profile.class, file);
		saver.load();
		return saver;
	}

	@Test
	public void newProfileSavesAndLoadsBack() {
		Profile p = AppContext.profile;
		assertEquals("h001", p.hero);
		assertEquals(500, p.gold.get());
		assertEquals(20, p.gems.get());
		// Adds 250 gold and 5 gems, so after the reload gold is 500 + 250 = 750 and gems are 20 +
		// 5 = 25.
		CashShopUtils.deposit(250, 5);
		ProfileUtils.addHero("h003");
		p.getCampaignUserData("cl001").win = true;
		AppContext.profileSaver.save();

		Profile back = load().getData();
		assertEquals(750, back.gold.get());
		assertEquals(25, back.gems.get());
		assertEquals("h001", back.hero);
		assertEquals(p.heroes, back.heroes);
		assertEquals(p.army, back.army);
		assertEquals(p.inventory, back.inventory);
		assertTrue(back.getCampaignUserData("cl001").win);
		assertFalse(back.getCampaignUserData("cl002").win);
		// One, because ensureReceivedFirstData ran once during setup.
		assertEquals(1, back.receivedFirstData.get());
		// the loaded profile passes its own checks
		AppContext.profile = back;
		back.checkHashAll();
	}

	@Test
	public void editedGoldIsCaughtOrIgnored() {
		Profile p = AppContext.profile;
		AppContext.profileSaver.save();
		// the plain copy in the file is only written, never read back
		file.writeString(file.readString().replace("\"goldDecrypted\":500", "\"goldDecrypted\":99999"), false);
		assertEquals(500, load().getData().gold.get());

		// gold changed in memory without its hash: the save refuses it and the file keeps 500
		p.gold.set(99999);
		try {
			// save() must throw IllegalStateException here; reaching fail means the unhashed value
			// was written.
			AppContext.profileSaver.save();
			fail("tampered gold was saved");
		} catch (IllegalStateException expected) {
		}
		// A new reload proves the refused save left the file unchanged.
		assertEquals(500, load().getData().gold.get());
	}

	@Test
	public void wonLevelUnlocksItsButtons() {
		DynamicIndex.HomeButtonsShowHideCondition.ButtonCondition arena =
				AppContext.dynamicIndex.homeButtonsShowHideCondition.battleArenaButton;
		// Before cl010 is won, the arena button is locked and hidden. Winning that one level flips
		// both, so cl010 is the level its condition names.
		assertTrue(arena.isLocked());
		assertFalse(arena.isShow());
		AppContext.profile.getCampaignUserData("cl010").win = true;
		assertFalse(arena.isLocked());
		assertTrue(arena.isShow());
		assertTrue(AppContext.dynamicIndex.homeButtonsShowHideCondition.campaignButton.isShow());
	}

	@Test
	public void subscriptionPaysOneDayAtATime() {
		Profile p = AppContext.profile;
		DynamicIndex.Subscriptions.Package weekly = AppContext.dynamicIndex.subscriptions.packagesMap.get("sub_weekly");
		long now = System.currentTimeMillis();
		// Enables the weekly package with an order id; the claims below are timed from now.
		p.EnableSubscription("sub_weekly", "GPA.1");
		assertTrue(p.claimNextSubscriptionReward(weekly, now));
		// The first claim adds 500 gold and 10 gems: 500 becomes 1000 and 20 becomes 30, with
		// reward index 0.
		assertEquals(1000, p.gold.get());
		assertEquals(30, p.gems.get());
		assertEquals(0, p.getCurrentSubsRewardIndex("sub_weekly"));
		// A second claim at the same instant is refused; the claim one day later is accepted.
		assertFalse(p.canClaimNextSubscriptionReward("sub_weekly", now));
		long tomorrow = now + TimeUnit.DAYS.toMillis(1);
		assertTrue(p.claimNextSubscriptionReward(weekly, tomorrow));
		assertEquals(1, p.getCurrentSubsRewardIndex("sub_weekly"));
		// The second day's reward adds another 500 gold, 1000 becomes 1500, and the index moves to
		// 1.
		assertEquals(1500, p.gold.get());
		assertTrue(p.IsSubscriptionsStillActive("sub_weekly"));
		// Claims days 2 through size - 1, one day apart, so each reward of the package is taken
		// exactly once.
		for (int day = 2; day < weekly.list.size(); day++) {
			assertTrue(p.claimNextSubscriptionReward(weekly, now + TimeUnit.DAYS.toMillis(day)));
		}
		// past the last reward the order is dropped, so the package no longer looks current
		assertFalse(p.IsSubscriptionsStillActive("sub_weekly"));
		// -1 is the index reported once no order is current.
		assertEquals(-1, p.getCurrentSubsRewardIndex("sub_weekly"));
	}

	@Test
	public void profileWithoutAHeroCountsNoHeroPoints() {
		Profile p = AppContext.profile;
		// With no current hero the point counts are zero and the checks do not throw.
		p.hero = null;
		assertEquals(0, p.getVIPHeroesPoints());
		assertEquals(0, p.getTotalPointsFromHeroRequireAccount());
		assertFalse(p.haveAllPBossHeroes());
	}

	@Test
	public void passTokenIsTheHashOfTheLowerCaseName() {
		Profile p = AppContext.profile;
		p.setUserName("Bob");
		// The name is lower-cased before hashing, so "Bob" and "bob" give the same token.
		assertEquals(CryptoUtils.md5("bob"), p.getUserPassToken());
	}

	@Test
	public void heroSubscriptionFirstClaimGivesHeroAndPresents() {
		Profile p = AppContext.profile;
		HeroSubscriptionUserData subs = p.heroSubscriptions;
		long now = System.currentTimeMillis();
		// claimed before any order is enabled: the first reward, not rewards.get(-1)
		HeroSubscriptionUserData.ClaimResult first = subs.claimNextSubscriptionReward(now, "h003");
		assertTrue(first.success);
		assertEquals(0, subs.getCurrentSubsRewardIndex());
		assertTrue(ProfileUtils.hasHero("h003"));
		assertEquals(1000, p.gold.get());
		// Besides hero h003, the first reward adds 500 gold and 20 gems: 500 becomes 1000 and 20
		// becomes 40.
		assertEquals(40, p.gems.get());
		// The chosen hero is the last present in the result's list.
		assertEquals("h003", first.presentList.get(first.presentList.size() - 1).lid);
		// A second claim at the same instant fails, even when it names a different hero.
		assertFalse(subs.claimNextSubscriptionReward(now, "h004").success);

		HeroSubscriptionUserData.ClaimResult second = subs.claimNextSubscriptionReward(now + TimeUnit.DAYS.toMillis(1), "h004");
		assertTrue(second.success);
		assertEquals(1, subs.getCurrentSubsRewardIndex());
		assertTrue(p.inventory.contains("e002"));
		// The item's source is recorded as its id followed by "-herosub".
		assertTrue(p.heroesitem_source.contains("e002-herosub"));
		// the given equipment is in the item map, so the save's item check passes
		AppContext.profileSaver.save();
	}

	@Test
	public void adHouseChancesAreHashed() {
		Profile p = AppContext.profile;
		AdHouseUserData house = p.getAdHouseUserData(2);
		// Asking for index 2 fills the list up to three entries, indexes 0 to 2.
		assertEquals(3, p.adHousesUserData.size());
		house.attackChances.set(3);
		// The hash is renewed after the change, so the save that follows accepts the new value;
		// gold edited without its hash was refused above.
		house.makeHashAttackChances();
		AppContext.profileSaver.save();

		p.adShopUserData.currentHeroes.add("h002");
		// Rebuilds heroesHashed from currentHeroes, so one hero gives one hash.
		p.adShopUserData.generateEncryptedArray();
		assertEquals(1, p.adShopUserData.heroesHashed.size());
	}

	@Test
	public void hackChecksFlagVipAndBigBossHeroesWithoutAnOrder() {
		Profile p = AppContext.profile;
		// A fresh profile trips neither check.
		GameUtils.checkHackedNormalPayments();
		GameUtils.checkHackBigBoss();
		assertFalse(p.hackedNormalPayment || p.hackedBigboss);
		// Owning h035 and b001 with no order behind them sets both flags.
		p.heroes.add("h035");
		p.heroes.add("b001");
		GameUtils.checkHackedNormalPayments();
		GameUtils.checkHackBigBoss();
		assertTrue(p.hackedNormalPayment);
		assertTrue(p.hackedBigboss);
	}
}
