/*
 * Implements the lock and release of AbstractDistributedLock on a string RedisTemplate. Each
 * successful acquisition stores a fresh random UUID under the key with set-if-absent and a
 * millisecond expiry, and keeps that UUID in a ThreadLocal. Release runs a Lua script that deletes
 * the key only while it still holds that UUID. A lock that has expired and been taken by someone
 * else is therefore left in place. Lock and release must run on the same thread.
 */
package com.mirario.institute.user.authorization.service.sa.security.redislock;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;

/**
 * Lock held as a Redis key set only if absent (SET NX PX); the value is a token of the holding
 * thread, so only that thread releases it.
 */
public class RedisDistributedLock extends AbstractDistributedLock {

	private static final Logger log = LoggerFactory.getLogger(RedisDistributedLock.class);

	/**
	 * The compare and delete run as one script inside Redis. It returns 1 when the key was deleted
	 * and 0 when the key is missing or holds another value.
	 */
	private static final DefaultRedisScript<Long> RELEASE_SCRIPT = new DefaultRedisScript<>(
			"if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

	private final RedisTemplate<String, String> redisTemplate;

	private final ThreadLocal<String> token = new ThreadLocal<>();

	public RedisDistributedLock(RedisTemplate<String, String> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	/**
	 * Tries once, then up to retryTimes more, sleeping sleepMillis between the tries.
	 */
	@Override
	public boolean lock(String key, long expire, int retryTimes, long sleepMillis) {
		boolean locked = setIfAbsent(key, expire);
		// For example, retryTimes 3 and sleepMillis 100 give at most 4 set-if-absent calls and 300
		// ms of sleep.
		while (!locked && retryTimes-- > 0) {
			try {
				Thread.sleep(sleepMillis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can still see the interruption after
				// getting false.
				Thread.currentThread().interrupt();
				return false;
			}
			locked = setIfAbsent(key, expire);
		}
		return locked;
	}

	private boolean setIfAbsent(String key, long expire) {
		String value = UUID.randomUUID().toString();
		Boolean ok = redisTemplate.opsForValue().setIfAbsent(key, value, expire, TimeUnit.MILLISECONDS);
		// The returned Boolean may be null, so only an explicit TRUE counts as acquired.
		if (Boolean.TRUE.equals(ok)) {
			token.set(value);
			return true;
		}
		return false;
	}

	@Override
	public boolean releaseLock(String key) {
		String value = token.get();
		if (value == null) {
			return false;
		}
		// The token is cleared before the script runs, so a later release on this thread returns
		// false even if this delete failed.
		token.remove();
		Long released = redisTemplate.execute(RELEASE_SCRIPT, Collections.singletonList(key), value);
		log.debug("RedisDistributedLock.releaseLock {}: {}", key, released);
		// Returns false when the key had expired or now holds another holder's token.
		return released != null && released > 0;
	}

}
