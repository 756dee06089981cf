/*
 * Produces the current six-digit code from a Base32 secret: the public generate turns the clock
 * into a step counter, and the package-private overload runs the HMAC and truncation.
 */
package com.mirario.institute.personal.security.center.bff.otp;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

/**
 * 基于时间的一次性密码（TOTP，RFC 6238）：Base32 密钥，HmacSHA1，30 秒步长，6 位数字
 */
public class TOTPUtils {

	private static final int TIME_STEP_SECONDS = 30;

	private static final int DIGITS = 6;

	private TOTPUtils() {
	}

	/**
	 * 当前时间的动态口令
	 */
	public static String generate(String secret) {
		// For example, 95,000 ms gives counter 3.
		return generate(secret, System.currentTimeMillis() / 1000 / TIME_STEP_SECONDS);
	}

	static String generate(String secret, long counter) {
		try {
			byte[] key = new Base32().decode(secret.toUpperCase().replace(" ", ""));
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key, "HmacSHA1"));
			byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
			// Offset is the low 4 bits of the last byte (0 to 15), so offset+3 stays inside the
			// 20-byte HmacSHA1 result; 0x7f clears the sign bit.
			int offset = hash[hash.length - 1] & 0x0f;
			int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
					| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
			// Yields 0 to 999999; the format pads, for example, 42 to 000042.
			int otp = binary % (int) Math.pow(10, DIGITS);
			return String.format("%0" + DIGITS + "d", otp);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

}
