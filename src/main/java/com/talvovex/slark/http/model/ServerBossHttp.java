/*
 * Response describing a server-wide boss: its health and damage taken, text and rewards, in-game
 * modifiers, time strings, and a nested next boss of the same type. Reward entries arrive as text
 * models and are turned into DynamicIndex objects lazily on first access, then cached in transient
 * fields.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.RandomRewardText;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.dynamic.model.TimeRangeText;
import com.talvovex.slark.dynamic.model.UnitWaveText;

import java.util.HashMap;

public class ServerBossHttp extends ErrorableHttp {
	public Integer id;
	public Integer server_id;
	public Long health;
	public Long damaged;
	public ServerBossInfoHttp info;
	public ServerBossInGameDetailsHttp in_game_details;
	public ServerBossHttp next_server_boss;
	public String start_date;
	public String due_date;
	public String reward_due_date;
	public String now;

	public static class ServerBossInfoHttp {
		public String title;
		public String description;
		public ServerBossRewardsHttp rewards;
		public Integer[] gems_to_skip_wait;
		public Integer wait_after_fight;
		public Integer top_size;
		public TimeRangeText[] time_ranges;

		public DynamicIndex.TimeRange[] timeRanges;

		public static class ServerBossRewardsHttp {
			public RandomRewardText last_hit;
			public RewardByRankText[] by_ranks;

			private transient DynamicIndex.RandomReward lastHit;
			private transient DynamicIndex.RewardByRank[] byRanks;

			/**
			 * Builds one RewardByRank per by_ranks entry on the first call and returns the same
			 * array after that. If by_ranks is null it returns null and checks again on each call,
			 * and a by_ranks set after the first build is not picked up.
			 */
			public DynamicIndex.RewardByRank[] byRanks() {
				if (byRanks == null) {
					byRanks = by_ranks != null ? new DynamicIndex.RewardByRank[by_ranks.length] : null;
					if (byRanks != null) {
						for (int i = 0, n = byRanks.length; i < n; i++) {
							byRanks[i] = new DynamicIndex.RewardByRank(by_ranks[i]);
						}
					}
				}
				return byRanks;
			}

			public DynamicIndex.RandomReward lastHit() {
				if (lastHit == null) {
					// Same caching as byRanks: a null last_hit yields null without caching.
					lastHit = last_hit != null ? new DynamicIndex.RandomReward(last_hit) : null;
				}
				return lastHit;
			}

		}

	}

	public static class ServerBossInGameDetailsHttp {
		public Float double_damage_interval;
		public Float double_armor_interval;
		public Float increase_damage_interval;
		public Integer increase_damage;
		public Float increase_armor_interval;
		public Integer increase_armor;
		public AiHeroText hero;
		public String[] equipments;
		public UnitWaveText[] waves;
		public HashMap<String, Integer> upgrades;

		public ServerBossInGameDetailsHttp() {
			// Intervals and increments default to zero; hero, equipments, waves and upgrades stay
			// null.
			double_damage_interval = 0.0f;
			double_armor_interval = 0.0f;
			increase_damage_interval = 0.0f;
			increase_damage = 0;
			increase_armor_interval = 0.0f;
			increase_armor = 0;
		}
	}

}
