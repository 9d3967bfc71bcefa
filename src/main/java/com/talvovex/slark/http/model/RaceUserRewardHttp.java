/*
 * A race reward the server hands to the player.
 */
package com.talvovex.slark.http.model;

public class RaceUserRewardHttp extends ErrorableHttp {
	public Integer gold;
	public Integer gems;
}
