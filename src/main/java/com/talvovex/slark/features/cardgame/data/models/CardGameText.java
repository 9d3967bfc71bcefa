/*
 * Holds card-game text and asset references as public fields with no logic, plus two nested
 * holders: one for audio entries and one wrapping an array of PassiveText. Nothing here validates
 * or fills values, so every field stays null until something outside assigns it.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class CardGameText {
	public String[] frames;
	public String[] list;
	public String icon_melee;
	public String icon_range;
	public String icon_poison;
	public String icon_multi_target;
	public String icon_freeze;
	public String icon_stun;
	public String icon_heal;
	public String icon_silent;
	public String poison_effect;
	public String heal_effect;
	public String heal_projectile_effect;
	public String explosion_effect;
	public String projectile_effect;
	public String card_back;
	public String card_gradient;
	public String card_shadow;
	public String card_mask;
	public String icon_mask;
	public String icon_mask_flipped;
	public String icon_frames;
	public String board_deck_back;
	public String board_deck_front;
	public String board_deck_front_enemy;
	public String card_aura_effect_once;
	public String card_aura_effect_loop;
	public String board;
	public String cards;
	public String audio;
	public String shop;
	public String challenge;
	public String gacha;
	public String beginner_missions;
	public String daily_missions;
	public String campaign;
	public String tutorial;
	public String passive_defaults;

	/**
	 * Nested holder of audio string entries for the card game; the outer class keeps only a single
	 * audio string and has no field of this type.
	 */
	public static class AudioText {
		public String battle_bg;
		public String home_bg;
		public String pack_tear;
		public String pack_pull;
		public String victory;
		public String defeat;
		public String melee;
		public String ranged;
		public String special_card_sfx;
		public String card_appear;
		public String card_flick;
		public String heal;
	}

	public static class PassiveDefaultText {
		public PassiveText list[];
	}

}
