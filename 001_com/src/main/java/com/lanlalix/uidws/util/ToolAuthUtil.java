package com.lanlalix.uidws.util;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing helpers of the signed account-check service: the HMAC-SHA1 signature of a request and
 * the check of its timestamp (yyyyMMddHHmmss, local time).
 */
public class ToolAuthUtil {

	private static final String TIMESTAMP_PATTERN = "yyyyMMddHHmmss";

	private ToolAuthUtil() {

	}

	/**
	 * The HMAC-SHA1 of the data under the secret, Base64 encoded; null when it can't be computed.
	 */
	public static String HMACSHA1(String data, String secret) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Whether the timestamp lies within the given number of seconds of now, either side; false when
	 * it can't be read.
	 */
	public static boolean checkIntervalTime(String timestamp, long seconds) {
		try {
			Date time = new SimpleDateFormat(TIMESTAMP_PATTERN).parse(timestamp);
			return Math.abs(System.currentTimeMillis() - time.getTime()) <= seconds * 1000;
		} catch (Exception e) {
			return false;
		}
	}

}
