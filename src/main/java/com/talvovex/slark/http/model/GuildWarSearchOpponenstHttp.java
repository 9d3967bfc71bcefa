/*
 * Response listing guild-war opponent guilds, each with its donated heroes.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.dynamic.DynamicIndex;

public class GuildWarSearchOpponenstHttp extends ErrorableHttp {
	public GuildWarOpponentHttp[] list_opponents;

	public static class GuildWarOpponentHttp {
		public Integer guild_id;
		public String guild_name;
		public SimpleHeroHttp[] donated_heroes;

		public static class SimpleHeroHttp {
			public String lid;
			public Integer level;
			public Integer[] skill_level;

			/**
			 * Looks the hero up by lid in the shared AppContext.dynamicIndex; level and
			 * skill_level play no part in the result.
			 */
			public DynamicIndex.HeroDefinition toHeroData() {
				return AppContext.dynamicIndex.getHero(lid);
			}

		}

	}

}
