/*
 * Hash helpers.
 */
package com.talvovex.jarvis.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtils {

	private CryptoUtils() {
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// An MD5 digest is 16 bytes, giving exactly 32 hex digits.
			StringBuilder b = new StringBuilder(32);
			for (byte x : digest) {
				// High nibble first; the mask drops the sign bits a negative byte brings, so byte
				// -1 gives "ff".
				b.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5.
			throw new IllegalStateException(e);
		}
	}
}
