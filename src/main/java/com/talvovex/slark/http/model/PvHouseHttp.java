/*
 * Response for a player's house standing: ban flag, points, places, hourly point gain, and
 * per-hero skill levels under details.
 */
package com.talvovex.slark.http.model;

public class PvHouseHttp extends ErrorableHttp {
	public Boolean banned;
	public Integer point_current;
	public Integer highest_place;
	public Integer place;
	public Integer point_gain_per_hour;
	public PvHouseDetails details;

	public static class PvHouseDetails {
		public PvHeroDetailsHttp[] heroes;
	}

	public static class PvHeroDetailsHttp {
		public String hero;
		public Integer[] skill_level;
	}
}
