/*
 * Holds no state; each call derives its digest from its arguments alone.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.common.utils;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

/**
 * SMP 开放接口的签名：请求体取 MD5，参数按键排序后以 key=value&... 连接，用应用密钥做 HmacSHA256
 */
public class SignatureUtils {

	private SignatureUtils() {
	}

	/** 小写十六进制的 MD5 */
	public static String MD5(String text) {
		// A null text is hashed as the empty string instead of failing.
		return DigestUtils.md5Hex(text == null ? "" : text);
	}

	public static String signForInspiry(Map<String, Object> parameters, String appSecret) {
		// Copying into a TreeMap sorts keys by natural String order, so {b=2, a=1} always becomes
		// a=1&b=2 whatever the input map's order; a null value is written as the text null.
		String text = new TreeMap<>(parameters).entrySet().stream()
				.map(entry -> entry.getKey() + "=" + entry.getValue())
				.collect(Collectors.joining("&"));
		// The result is the lowercase hex HMAC of that text keyed by appSecret.
		return new HmacUtils(HmacAlgorithms.HMAC_SHA_256, appSecret).hmacHex(text);
	}
}
