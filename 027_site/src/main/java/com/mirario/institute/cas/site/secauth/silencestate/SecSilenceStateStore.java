/*
 * Keeps two Long values per tgtId in Redis, a first-state time and a silence start time, under
 * different key prefixes. Each value has its own set, load and expire method, and all of them go
 * through RedisUtils on the Long template the configuration injects. The setters log Redis errors
 * and swallow them, while the load and expire methods let those errors reach the caller.
 */
package com.mirario.institute.cas.site.secauth.silencestate;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.common.util.RandomValueStringGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class SecSilenceStateStore {
	private final static Logger log = LoggerFactory.getLogger(SecSilenceStateStore.class);

	/**
	 * The two prefixes keep both values for one tgtId apart. For tgtId T1 the keys are
	 * CAS_SERVER_SEC_FIRST_STATE:tgtId:T1 and CAS_SERVER_SEC_SILENCE_STATE:tgtId:T1.
	 */
	private static final String SEC_FIRST_STATE_REDIS_KEY_PREFIX = "CAS_SERVER_SEC_FIRST_STATE:tgtId:";
	private static final String SEC_SILENCE_STATE_REDIS_KEY_PREFIX = "CAS_SERVER_SEC_SILENCE_STATE:tgtId:";

	/**
	 * A single static generator is shared by every instance of this store.
	 */
	private static RandomValueStringGenerator generator = new RandomValueStringGenerator();
	private final RedisTemplate<String, Long> secSilenceStateRedisTemplate;

	public static String generateKey() {
		return generator.generate();
	}

	private static String getRedisKey(String prefix, String key) {
		return prefix + key;
	}

	public void setFirstState(String tgtId, Long timeInMills) {
		String redisKey = getRedisKey(SEC_FIRST_STATE_REDIS_KEY_PREFIX, tgtId);

		try {
			// The time goes in the third argument and null in the second, which is the position
			// where renewSilenceState passes its expiry.
			RedisUtils.redisTemplate(secSilenceStateRedisTemplate)
					.setValue(redisKey, null, timeInMills);
			log.debug("SecSilenceStateStore setFirstState: {}, {}", tgtId, timeInMills);
		} catch (Exception e) {
			log.error("SecSilenceStateStore setFirstState: " + e.getMessage(), e.getMessage());
		}
	}

	public Long loadFirstState(String tgtId) {
		String redisKey = getRedisKey(SEC_FIRST_STATE_REDIS_KEY_PREFIX, tgtId);

		Long timeInMills = RedisUtils.redisTemplate(secSilenceStateRedisTemplate)
				.getValue(redisKey);
		log.debug("SecSilenceStateStore loadFirstState: {}, {}", tgtId, timeInMills);

		return timeInMills;
	}

	public void expireFirstState(String tgtId) {
		String redisKey = getRedisKey(SEC_FIRST_STATE_REDIS_KEY_PREFIX, tgtId);

		RedisUtils.redisTemplate(secSilenceStateRedisTemplate).expireValue(redisKey);
		log.debug("SecSilenceStateStore expireFirstState: {}", tgtId);
	}

	/**
	 * Writes the silence start time with expireTime under the tgtId's silence key. Any earlier
	 * value for the same tgtId is replaced, so each call starts the entry over with the given
	 * expiry.
	 */
	public void renewSilenceState(String tgtId, Long silenceStartTimeInMills, Long expireTime) {
		String redisKey = getRedisKey(SEC_SILENCE_STATE_REDIS_KEY_PREFIX, tgtId);

		try {
			RedisUtils.redisTemplate(secSilenceStateRedisTemplate)
					.setValue(redisKey, expireTime, silenceStartTimeInMills);
			log.debug("SecSilenceStateStore renewSilenceState: {}, {}", tgtId, silenceStartTimeInMills);
		} catch (Exception e) {
			log.error("SecSilenceStateStore renewSilenceState: " + e.getMessage(), e.getMessage());
		}
	}

	/**
	 * There is no try/catch here, so a Redis failure propagates to the caller, unlike in the
	 * setters.
	 */
	public Long loadSilenceState(String tgtId) {
		String redisKey = getRedisKey(SEC_SILENCE_STATE_REDIS_KEY_PREFIX, tgtId);

		Long silenceStartTimeInMills = RedisUtils.redisTemplate(secSilenceStateRedisTemplate)
				.getValue(redisKey);
		log.debug("SecSilenceStateStore loadSilenceState: {}, {}", tgtId, silenceStartTimeInMills);

		return silenceStartTimeInMills;
	}

	/**
	 * Only the silence key is expired here; the first-state key for the same tgtId stays until
	 * expireFirstState is called.
	 */
	public void expireState(String tgtId) {
		String redisKey = getRedisKey(SEC_SILENCE_STATE_REDIS_KEY_PREFIX, tgtId);

		RedisUtils.redisTemplate(secSilenceStateRedisTemplate).expireValue(redisKey);
		log.debug("SecSilenceStateStore expireSilenceState: {}", tgtId);
	}

	public SecSilenceStateStore(RedisTemplate<String, Long> secSilenceStateRedisTemplate) {
		this.secSilenceStateRedisTemplate = secSilenceStateRedisTemplate;
	}

}
