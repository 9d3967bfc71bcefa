/*
 * Passive card abilities, each mapped to a distinct single-bit flag (Poison's bit 4 gives 16).
 */
package com.talvovex.slark.features.cardgame.data.models;

public enum PassiveType {
	MultiTarget(0),

	Heal(1),

	Silent(2),

	Stun(3),

	Poison(4),

	Freeze(5)

	;
	public final int flag;

	PassiveType(int bit) {
		this.flag = 1 << bit;
	}

}
