/*
 * A long kept masked in memory (and in saves) with a per-instance random key; get unmasks it.
 */
package com.talvovex.jarvis.crypto;

import com.badlogic.gdx.math.MathUtils;

public class EncryptedLong {

	private long key;
	private long masked;

	private EncryptedLong() {
	}

	public EncryptedLong(long value) {
		set(value);
	}

	public long get() {
		return masked ^ key;
	}

	public void set(long value) {
		key = MathUtils.random.nextLong();
		masked = value ^ key;
	}
}
