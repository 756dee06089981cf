/*
 * Stateless helpers producing nonce and timestamp strings from one shared SecureRandom and the
 * system clock.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.common.utils;

import java.security.SecureRandom;
import org.apache.commons.codec.binary.Hex;

/**
 * 签名用的随机串与时间戳
 */
public class SecurityUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	private SecurityUtils() {
	}

	/** 16 位十六进制随机串 */
	public static String createNonce() {
		// Eight random bytes hex-encode to two characters each, giving sixteen.
		byte[] bytes = new byte[8];
		RANDOM.nextBytes(bytes);
		return Hex.encodeHexString(bytes);
	}

	/** 当前时间（秒） */
	public static String createTimeStamp() {
		// Integer division drops the milliseconds, e.g. 5999 ms becomes 5.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
