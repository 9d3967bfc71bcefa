/*
 * Stores endless team-versus progress: the player's team, the current level, and data for the
 * level being played, with hashes kept beside key values. The current level is hashed through
 * HashUtils.hashValue on construction and on every SetProgress, and GetCurrentProgress checks that
 * hash before returning the value. Team members hash their hero and equipment list when built. The
 * hash fields are transient, so Java serialization skips them and makeHashAll must rebuild every
 * hash in the tree after an object is restored.
 */
package com.talvovex.slark.features.endless_team_vs.data.model;

import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.log.Log;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.utils.HashUtils;

import java.util.ArrayList;
import java.util.List;

public class EndlessTeamVSUserData {

	public transient String hashedLevel;

	public ArrayList<TeamMember> MyTeam = new ArrayList<>();

	public SecureInt CurrentLevel;

	public EndlessTeamVSLevelData LevelData = new EndlessTeamVSLevelData();

	public EndlessTeamVSUserData() {
		// Starts with three empty members, each with an empty hero string, which GetSelectedHeroes
		// skips.
		for (int i = 0; i < 3; i++) {
			MyTeam.add(new TeamMember());
		}

		CurrentLevel = new SecureInt(0);

		hashedLevel = HashUtils.hashValue(CurrentLevel);
	}

	public int GetCurrentProgress() {
		HashUtils.checkIntHash(CurrentLevel, hashedLevel);

		return CurrentLevel.get();

	}

	public List<String> GetSelectedHeroes() {
		List<String> result = new ArrayList<>();

		for (int i = 0; i < MyTeam.size(); i++) {
			TeamMember teamMember = MyTeam.get(i);
			String lid = teamMember.Hero;
			// Null, empty or blank heroes are skipped, so a team of three with one chosen hero
			// returns a one-item list.
			if (lid == null || lid.trim().isEmpty()) continue;
			result.add(teamMember.Hero);
		}

		return result;
	}

	public boolean IsHeroSelected(String lid) {
		return false;
	}

	public void ResetProgress() {
		SetProgress(0);
	}

	public int SetProgress(int progress) {
		// The hash is rebuilt right after the set so the next GetCurrentProgress check matches the
		// new value.
		CurrentLevel.set(progress);
		hashedLevel = HashUtils.hashValue(CurrentLevel);
		return progress;
	}

	public void makeHashAll() {
		hashedLevel = HashUtils.hashValue(CurrentLevel);
		// LevelData is public and can be set to null, so it is guarded here.
		if (LevelData != null) {
			LevelData.makeHashAll();
		}
		for (TeamMember teamMember : MyTeam) {
			teamMember.makeHashHero();
			teamMember.makeHashEquipments();
		}
	}

	public static class EndlessTeamVSLevelData {

		public transient String hashedLevel;

		public transient String hashedTeamLevel;

		private transient String hash_reward = null;

		public SecureInt Level = new SecureInt(-1);

		public ArrayList<TeamMember> EnemyTeam = new ArrayList<>();

		public SecureInt TeamLevel = new SecureInt(0);

		public RewardText Reward;

		private void makeHashReward() {
			String str = getHashStringReward();
			hash_reward = HashUtils.hashString(str);
		}

		public void checkHashReward() {
			String str = getHashStringReward();
			HashUtils.checkHash(str, hash_reward);
		}

		public String getHashStringReward() {
			String str = null;

			// Returns null when there is no reward. With gems 10, gold 0, tickets null and no
			// lists, the string is "gem10gold0tickets0".
			if (Reward == null) return str;

			String heroesHash = HashUtils.joinList(Reward.heroes);
			String equipmentsHash = HashUtils.joinList(Reward.equipments);

			str = "";
			str += "gem" + (Reward.gems == null ? 0 : Reward.gems);
			str += "gold" + (Reward.gold == null ? 0 : Reward.gold);
			str += "tickets" + (Reward.tickets == null ? 0 : Reward.tickets);
			str += (Reward.heroes == null ? "" : heroesHash);
			str += (Reward.equipments == null ? "" : equipmentsHash);

			return str;
		}

		public void makeHashAll() {
			makeHashReward();
			hashedLevel = HashUtils.hashValue(Level);
			hashedTeamLevel = HashUtils.hashValue(TeamLevel);
			for (TeamMember teamMember : EnemyTeam) {
				teamMember.makeHashHero();
				teamMember.makeHashEquipments();
			}
		}

	}

	public static class TeamMember {
		private transient String heroHash;
		private transient String equipmentsHash;
		public String Hero;
		public ArrayList<String> Equipments;

		public TeamMember() {
			// Delegates so the no-argument form also hashes its empty hero and list.
			this("", new ArrayList<String>());
		}

		public TeamMember(String hero, ArrayList<String> equipments) {
			this.Hero = hero;
			this.Equipments = equipments;

			makeHashHero();
			makeHashEquipments();
		}

		public void checkHashEquipments() {
			String str = HashUtils.joinList(Equipments);

			HashUtils.checkHash(str, equipmentsHash);
		}

		public void checkHashHero() {
			HashUtils.checkHash(Hero, heroHash);
		}

		public void makeHashEquipments() {
			String str = HashUtils.joinList(Equipments);
			equipmentsHash = HashUtils.hashString(str);
			Log.log("equipment hash: ", equipmentsHash);
		}

		public void makeHashHero() {
			heroHash = HashUtils.hashString(Hero);
		}

	}

}
