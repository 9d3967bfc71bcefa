/*
 * Response holding feature switches as Integer flags, each defaulting to 0, plus a user id array
 * that defaults to one preset entry.
 */
package com.talvovex.slark.http.model;

public class EnableConfigHttp extends ErrorableHttp {
	public Integer enable_lucifer;
	public Integer enable_lucifer2;
	public Integer enable_giftcode;
	public Integer enable_tvads;
	public Integer enable_minigamesios;
	public Integer[] whitelistuid;

	public EnableConfigHttp() {
		enable_lucifer = 0;
		enable_lucifer2 = 0;
		enable_giftcode = 0;
		enable_tvads = 0;
		enable_minigamesios = 0;
		whitelistuid = new Integer[] { 34015 };
	}

}
