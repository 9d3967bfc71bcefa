/*
 * String building helpers. The "Tmp" forms reuse one builder (render thread only): use the
 * result at once.
 */
package com.talvovex.jarvis.text;

import java.util.Locale;

public final class TextUtils {

	private static final StringBuilder tmp = new StringBuilder();

	private TextUtils() {
	}

	public static String concat(Object... parts) {
		return append(parts).toString();
	}

	/** A new builder holding the parts, e.g. for a Label. */
	public static StringBuilder append(Object... parts) {
		StringBuilder b = new StringBuilder();
		for (Object part : parts) {
			b.append(part);
		}
		return b;
	}

	/** The shared builder holding the parts. */
	public static StringBuilder builderTmp(Object... parts) {
		tmp.setLength(0);
		for (Object part : parts) {
			tmp.append(part);
		}
		return tmp;
	}

	public static String appendTmp(Object... parts) {
		return builderTmp(parts).toString();
	}

	/** 1234567 gives "1,234,567". */
	public static String niceInteger(int value) {
		return String.format(Locale.US, "%,d", value);
	}
}
