/*
 * A float kept masked in memory with a per-instance random key (over its bits); get unmasks it.
 */
package com.talvovex.jarvis.crypto;

import com.badlogic.gdx.math.MathUtils;

public class EncryptedFloat {

	private int key;
	private int masked;

	private EncryptedFloat() {
	}

	public EncryptedFloat(float value) {
		key = MathUtils.random.nextInt();
		masked = Float.floatToIntBits(value) ^ key;
	}

	public float get() {
		return Float.intBitsToFloat(masked ^ key);
	}
}
