/*
 * Engine log: debug/info/warning/error take any number of parts and join them into one line; each
 * level has its own switch. A trailing Throwable is printed with its stack trace. Lines go to
 * Gdx.app when it exists, otherwise to the console (unit tests).
 */
package com.talvovex.jarvis.log;

import com.badlogic.gdx.Gdx;

public final class Log {

	public static boolean LOG_DEBUG = true;
	public static boolean LOG_INFO = true;
	public static boolean LOG_WARNING = true;
	public static boolean LOG_ERROR = true;

	private static final String TAG = "jarvis";

	private Log() {
	}

	public static void debug(Object... parts) {
		if (LOG_DEBUG) print(false, parts);
	}

	/** Same as debug. */
	public static void log(Object... parts) {
		debug(parts);
	}

	public static void info(Object... parts) {
		if (LOG_INFO) print(false, parts);
	}

	public static void warning(Object... parts) {
		if (LOG_WARNING) print(true, parts);
	}

	public static void error(Object... parts) {
		if (LOG_ERROR) print(true, parts);
	}

	private static void print(boolean error, Object[] parts) {
		Throwable t = null;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i == parts.length - 1 && parts[i] instanceof Throwable) {
				t = (Throwable) parts[i];
			} else {
				b.append(parts[i]);
			}
		}
		String line = b.toString();
		if (Gdx.app != null) {
			// the backends' loggers print the Throwable without a null check
			if (t == null && error) Gdx.app.error(TAG, line);
			else if (t == null) Gdx.app.log(TAG, line);
			else if (error) Gdx.app.error(TAG, line, t);
			else Gdx.app.log(TAG, line, t);
		} else {
			(error ? System.err : System.out).println(TAG + ": " + line);
			if (t != null) t.printStackTrace();
		}
	}
}
