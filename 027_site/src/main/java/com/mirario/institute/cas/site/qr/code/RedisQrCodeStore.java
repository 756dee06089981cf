/*
 * Keeps QR code records in Redis with a time-to-live, each under a fixed prefix plus a random
 * state key. saveQrCode creates that state key and returns it to the caller, who later passes it
 * to update, load and remove. All four methods build the same Redis key through getRedisKey, and
 * all Redis access goes through RedisUtils over the injected template.
 */
package com.mirario.institute.cas.site.qr.code;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.common.util.RandomValueStringGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class RedisQrCodeStore implements QrCodeStore {

	private static final Logger log = LoggerFactory.getLogger(RedisQrCodeStore.class);

	private final RedisTemplate<String, QrCode> stateRedisTemplate;

	RandomValueStringGenerator shortValueGenerator = new RandomValueStringGenerator(6);
	RandomValueStringGenerator longValueGenerator = new RandomValueStringGenerator(16);

	private static String getRedisKey(String prefix, String key) {
		return prefix + key;
	}
	
	/**
	 * Joins the short and long generators' outputs with two underscores; this value goes back to
	 * the caller, while Redis sees it only behind the prefix.
	 */
	public String generateKey() {
		return shortValueGenerator.generate() + "__" + longValueGenerator.generate();
	}

	@Override
	public String saveQrCode(QrCode qrCode, long expireTime) {
		String stateKey = generateKey();
		if (stateKey == null) {
			return null;
		}
		String redisKey = getRedisKey("CAS_SERVER_QR_CODE:stateKey:", stateKey);
		try {
			RedisUtils.redisTemplate(stateRedisTemplate).setValue(redisKey, expireTime, qrCode);
			log.debug("RedisQrCodeStore saveQrCode: {}", qrCode);
			return stateKey;
		} catch (Exception e) {
			// A failed write is logged and the method falls through to return null, so callers
			// must treat null as no record saved.
			log.error("RedisQrCodeStore saveQrCode: " + e.getMessage(), e.getMessage());
		}
		return null;
	}

	@Override
	public void updateQrCode(String stateKey, QrCode qrCode, long expireTime) {
		String redisKey = getRedisKey("CAS_SERVER_QR_CODE:stateKey:", stateKey);
		try {
			// Overwrites the record under an existing state key with the given expireTime; errors
			// are logged and not thrown, so the caller cannot tell that an update failed.
			RedisUtils.redisTemplate(stateRedisTemplate).setValue(redisKey, expireTime, qrCode);
			log.debug("RedisQrCodeStore saveQrCode: {}", qrCode);
		} catch (Exception e) {
			log.error("RedisQrCodeStore saveQrCode: " + e.getMessage(), e.getMessage());
		}
	}

	@Override
	public QrCode loadQrCode(String stateKey) {
		String redisKey = getRedisKey("CAS_SERVER_QR_CODE:stateKey:", stateKey);
		// Unlike save and update, read errors are not caught here and reach the caller.
		QrCode qrCode = RedisUtils.redisTemplate(stateRedisTemplate).getValue(redisKey);
		log.debug("RedisQrCodeStore loadQrCode: {}", qrCode);
		return qrCode;
	}

	@Override
	public void removeQrCode(String stateKey) {
		String redisKey = getRedisKey("CAS_SERVER_QR_CODE:stateKey:", stateKey);
		// Removal goes through expireValue rather than a direct delete call.
		RedisUtils.redisTemplate(stateRedisTemplate).expireValue(redisKey);
		log.debug("RedisQrCodeStore removeQrCode: {}", redisKey);
	}

	public RedisQrCodeStore(RedisTemplate<String, QrCode> stateRedisTemplate) {
		this.stateRedisTemplate = stateRedisTemplate;
	}

}
