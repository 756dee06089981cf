/*
 * Stores SecState objects in Redis under random keys, so a flow can pass only the key around and
 * read the state back later. createState picks a fresh key and writes the value with an expiry,
 * renewState overwrites it, loadState reads it and expireState ends it. The other three methods
 * need the key that createState returned.
 */
package com.mirario.institute.cas.site.secauth.state;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.common.util.RandomValueStringGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class SecStateStore {
	private final static Logger log = LoggerFactory.getLogger(SecStateStore.class);

	private static final String SEC_STATE_REDIS_KEY_PREFIX = "CAS_SERVER_SEC_STATE:stateKey:";

	/**
	 * A single static generator is shared by every instance, and each createState call draws a new
	 * key from it.
	 */
	private static RandomValueStringGenerator generator = new RandomValueStringGenerator();
	private final RedisTemplate<String, SecState> secStateRedisTemplate;
	
	public static String generateKey() {
		return generator.generate();
	}
	
	private static String getRedisKey(String prefix, String key) {
		return prefix + key;
	}
	
	/**
	 * Returns the new key, or null when the generator gave none or the Redis write threw, so
	 * callers must check for null. For a generated key abc the Redis key is
	 * CAS_SERVER_SEC_STATE:stateKey:abc.
	 */
	public String createState(SecState stateData, Long expireTime) {
		String stateKey = generateKey();
		if (stateKey == null) {
			return null;
		}

		String redisKey = getRedisKey(SEC_STATE_REDIS_KEY_PREFIX, stateKey);
		try {
			RedisUtils.redisTemplate(secStateRedisTemplate)
					.setValue(redisKey, expireTime, stateData);
			log.debug("SecStateStore saveState: {}, {}", stateKey, stateData);
			return stateKey;
		} catch (Exception e) {
			log.error("SecStateStore saveState: " + e.getMessage(), e.getMessage());
			return null;
		}
	}
	
	/**
	 * Replaces both the data and the expiry under the same key. A failure is logged and not
	 * thrown, so the caller cannot tell that the renewal failed.
	 */
	public void renewState(String stateKey, SecState stateData, Long expireTime) {
		String redisKey = getRedisKey(SEC_STATE_REDIS_KEY_PREFIX, stateKey);
		try {
			RedisUtils.redisTemplate(secStateRedisTemplate).setValue(redisKey, expireTime, stateData);
			log.debug("SecStateStore renewState: {}, {}", stateKey, stateData);
		} catch (Exception e) {
			log.error("SecStateStore renewState: " + e.getMessage(), e.getMessage());
		}
	}

	/**
	 * There is no try/catch here, so Redis errors reach the caller, unlike in the write methods.
	 */
	public SecState loadState(String stateKey) {
		String redisKey = getRedisKey(SEC_STATE_REDIS_KEY_PREFIX, stateKey);
		SecState stateData = RedisUtils.redisTemplate(secStateRedisTemplate)
				.getValue(redisKey);
		log.debug("SecStateStore loadState: {}, {}", stateKey, stateData);

		return stateData;
	}

	public void expireState(String stateKey) {
		String redisKey = getRedisKey(SEC_STATE_REDIS_KEY_PREFIX, stateKey);
		RedisUtils.redisTemplate(secStateRedisTemplate).expireValue(redisKey);
		log.debug("SecStateStore expireState: {}", stateKey);
	}

	public SecStateStore(RedisTemplate<String, SecState> secStateRedisTemplate) {
		this.secStateRedisTemplate = secStateRedisTemplate;
	}

}
