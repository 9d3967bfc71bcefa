/*
 * Response body for an automatic gift, carrying amounts of each currency and point type, reward
 * objects to add and to subtract, mini-game data and subscription order ids. The constructor sets
 * most numeric fields to zero so they read 0 unless later assigned, but auto_gift_id, gems and
 * gold are left null.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

public class AutoGiftHttp extends ErrorableHttp {
	public Integer auto_gift_id;
	public String message;
	public Integer gems;
	public Integer gold;
	public Integer tickets;
	public Integer adPoint;
	public Integer guildPoint;
	public Integer pv_point;
	public Integer ga_point;
	public Integer stella;
	public Integer boss_party_keys;
	public Integer guild_boss_keys;
	public Integer boss_party_quick_pass;
	public RewardText additional_reward;
	public RewardText subtract_reward;
	public MiniGames minigames;
	public String hero_subscription_order_id;
	public String subscription_order_id;
	public String subscription_7d_order_id;

	public AutoGiftHttp() {
		tickets = 0;
		adPoint = 0;
		guildPoint = 0;
		pv_point = 0;
		ga_point = 0;
		stella = 0;
		boss_party_keys = 0;
		guild_boss_keys = 0;
		boss_party_quick_pass = 0;
	}

	public static class MiniGames {
		public String cardgame_iap_lid;
		public StickFight stickfight;

		public static class StickFight {
			public Integer hero_index;
		}
	}

}
