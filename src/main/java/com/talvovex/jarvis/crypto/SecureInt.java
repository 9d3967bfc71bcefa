/*
 * An int kept masked in memory (and in saves) with a per-instance random key, so the plain value
 * can not be found or edited by scanning memory or the save file. get unmasks it.
 */
package com.talvovex.jarvis.crypto;

import com.badlogic.gdx.math.MathUtils;

public class SecureInt {

	private int key;
	private int masked;

	public SecureInt() {
		this(0);
	}

	public SecureInt(int value) {
		set(value);
	}

	public int get() {
		return masked ^ key;
	}

	public void set(int value) {
		key = MathUtils.random.nextInt();
		masked = value ^ key;
	}

	public void increase(int amount) {
		set(get() + amount);
	}

	public void decrease(int amount) {
		set(get() - amount);
	}

	public int decreaseAndGet(int amount) {
		decrease(amount);
		return get();
	}

	/** Masks the value again with a fresh key. */
	public void ensureCorrectness() {
		set(get());
	}
}
