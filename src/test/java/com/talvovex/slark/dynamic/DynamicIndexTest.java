/*
 * Loads the dynamic index once for the whole class, then checks lookups by id and the DataUtils
 * helpers that order heroes and equipment. The index is kept in a static field and in
 * AppContext.dynamicIndex. All tests share this single instance, so no test may change it.
 */
package com.talvovex.slark.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.utils.DataUtils;
import com.talvovex.testutil.GdxTestSupport;

public class DynamicIndexTest {

	/**
	 * Shared by every test and filled once in load().
	 */
	private static DynamicIndex index;

	@BeforeClass
	public static void load() {
		GdxTestSupport.init();
		DynamicIndex.init();
		index = DynamicIndex.load();
		AppContext.dynamicIndex = index;
	}

	@Test
	public void answersTheLookupsOfProfileAndScreens() {
		DynamicIndex.HeroDefinition hero = index.getHero("h001");
		assertEquals("Swordsman", hero.name);
		assertEquals("dynamic/heroes/h001.json", hero.entityLightProto.getPath());
		// Just after loading, every hero is waiting for its details, so the pending list is as
		// long as the hero list.
		assertEquals(index.heroList.size(), index.pendingToLoadDetails.size());

		// details resolve on first use: the skills get their icons
		DynamicIndex.SkillDefinition skill = hero.details().skills[0];
		assertEquals("dynamic/icons/s001.png", skill.icon.getPath());
		assertEquals(skill, index.getSkill("s001"));
		// An unknown id gives null, not an exception.
		assertNull(index.getSkill("nope"));

		assertTrue(index.getEquipment("e003").details().kind.equipable);
		assertEquals(8, index.getEquipment("e003").getBorderLevel());
		assertEquals("Crossbowman", index.getUnit("un002").name);
		// Each lookup serves one kind of data: an equipment id asked for as a unit gives null.
		assertNull(index.getUnit("e001"));
		assertEquals("Forest Gate", index.getCampaignLevel("cl010").name);
		assertEquals("Dark Forest", index.levelToMapPointerMap.get("cl010").name);
		assertEquals("Stone Giant", index.getBossLevel("bl001").name);
		assertNotNull(index.cosmeticMap.get("c001").entityLightProto);

		assertEquals(5, index.bossParty.getKeysPack("bp_keys5").value.get());
		assertEquals(5, index.guild.getKeysPack("guild_keys5").value.get());
		assertNotNull(index.shop.getCombo("combo_starter"));
		assertEquals("h005", index.xmasDiscount.getItem("xmas_heroes").bossPartyHeroesShop.map.get("xmas_h005").hero);
		assertEquals(7, index.subscriptions.packagesMap.get("sub_weekly").list.size());
		assertEquals(Arrays.asList("h003", "h004", "h005"), index.heroSubscriptions.getHeroes());
	}

	@Test
	public void heroTiersAndPlayerOrder() {
		assertTrue(DataUtils.isSameHero("h001u1", "h001"));
		assertFalse(DataUtils.isSameHero("h001", "h002"));
		// An id with a tier suffix compares as 1 against its base id for u1, and as -1 for d1.
		assertEquals(1, DataUtils.compareTwoSameHeroes("h001u1", "h001"));
		assertEquals(-1, DataUtils.compareTwoSameHeroes("h072d1", "h072"));

		ArrayList<String> order = new ArrayList<String>(Arrays.asList("e003", "e001"));
		DynamicIndex.UpgradeDefinition[] ordered = DataUtils.createOrderedEquipments(
				DataUtils.getEquipmentsByLids(new ArrayList<String>(Arrays.asList("e001", "e002", "nope", "e003"))), order);
		assertArrayEquals(new Object[] { index.getEquipment("e003"), index.getEquipment("e001"), index.getEquipment("e002") },
				ordered);
	}
}
