package com.mirario.institute.cas.site.common.util;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits, for state keys, captcha tokens and QR codes.
 */
public class RandomValueStringGenerator {

	private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

	private final SecureRandom random = new SecureRandom();

	private final int length;

	public RandomValueStringGenerator() {
		this(32);
	}

	public RandomValueStringGenerator(int length) {
		this.length = length;
	}

	public String generate() {
		char[] value = new char[length];
		for (int i = 0; i < length; i++) {
			value[i] = CHARS[random.nextInt(CHARS.length)];
		}
		return new String(value);
	}

}
