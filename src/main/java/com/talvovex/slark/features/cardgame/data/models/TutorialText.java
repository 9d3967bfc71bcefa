/*
 * Plain holder for tutorial strings: two string-keyed maps for attack and passive info, and single
 * strings for headers, briefs and battle messages, with no logic.
 */
package com.talvovex.slark.features.cardgame.data.models;

import java.util.HashMap;

public class TutorialText {
	public HashMap<String, String> attack_infos;

	public HashMap<String, String> passive_infos;

	public String attack_header;

	public String passive_header;

	public String passive_brief;
	public String power_info;
	public String battle_1_text_1;
	public String battle_1_text_2;
	public String battle_2_text_1;
	public String beginner_mission_npc_text;

}
