/*
 * Number formatting for display.
 */
package com.talvovex.jarvis.text;

import java.util.Locale;

public final class TextFormat {

	private TextFormat() {
	}

	/** The value with the given number of decimals, e.g. niceFloat(0.456f, 2) gives "0.46". */
	public static String niceFloat(float value, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", value);
	}
}
