/*
 * Wraps a RedisTemplate with String keys in helpers for plain values, hashes and sets. Each write
 * takes a time-to-live in seconds: null, zero or negative sets no expiry; for example, 300 expires
 * the key after five minutes. scanValues collects keys with SCAN and then reads their values in
 * one multi-get.
 */
package com.mirario.institute.cas.core.redis.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ScanOptions;

/**
 * Value, hash and set operations over one RedisTemplate. Expire times are in seconds; a time of
 * zero or less stores the entry without expiry.
 */
public class RedisUtils<V> {

	private final RedisTemplate<String, V> redisTemplate;

	/**
	 * Private constructor; instances come only from the static redisTemplate factory.
	 */
	private RedisUtils(RedisTemplate<String, V> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	public static <V> RedisUtils<V> redisTemplate(RedisTemplate<String, V> redisTemplate) {
		return new RedisUtils<V>(redisTemplate);
	}

	public V getValue(String key) {
		return redisTemplate.opsForValue().get(key);
	}

	public void setValue(String key, Long expireTime, V value) {
		if (expireTime != null && expireTime > 0) {
			redisTemplate.opsForValue().set(key, value, expireTime, TimeUnit.SECONDS);
		} else {
			// Redis SET without a time-to-live also clears any expiry the key had before.
			redisTemplate.opsForValue().set(key, value);
		}
	}

	/** Lets the key expire at once, so that Redis reports it as expired (not deleted) to the key expiry listeners. */
	public void expireValue(String key) {
		redisTemplate.expire(key, 1, TimeUnit.MILLISECONDS);
	}

	/** The values of the keys that match the pattern, at most about count of them. */
	public List<V> scanValues(String pattern, long count) {
		// scanKeys runs inside execute on a raw connection, because SCAN works through the
		// connection's cursor.
		List<String> keys = redisTemplate.execute((RedisCallback<List<String>>) connection -> scanKeys(connection, pattern, count));
		List<V> values = new ArrayList<V>();
		// With no matching keys, the multi-get is skipped and an empty list is returned.
		if (!keys.isEmpty()) {
			for (V value : redisTemplate.opsForValue().multiGet(keys)) {
				// A key deleted or expired between the scan and the read comes back as null and is
				// dropped, so the list can be shorter than the key count.
				if (value != null) {
					values.add(value);
				}
			}
		}
		return values;
	}

	@SuppressWarnings("unchecked")
	private List<String> scanKeys(RedisConnection connection, String pattern, long count) {
		List<String> keys = new ArrayList<String>();
		try (Cursor<byte[]> cursor = connection.scan(ScanOptions.scanOptions().match(pattern).count(count).build())) {
			// count is passed to SCAN only as a hint, so this loop enforces the cap itself. With
			// count 10 and 25 matching keys, it stops after 10.
			while (cursor.hasNext() && keys.size() < count) {
				// Raw key bytes are decoded with the template's key serializer, which must handle
				// Strings for this cast to hold.
				keys.add((String) ((org.springframework.data.redis.serializer.RedisSerializer<String>) redisTemplate
						.getKeySerializer()).deserialize(cursor.next()));
			}
		} catch (java.io.IOException e) {
			// The cursor is closed by try-with-resources; an IOException from closing is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
		return keys;
	}

	public Map<String, V> getAllFromHash(String key) {
		return redisTemplate.<String, V>opsForHash().entries(key);
	}

	public void setToHash(String key, Long expireTime, String hashKey, V value) {
		redisTemplate.<String, V>opsForHash().put(key, hashKey, value);
		// The time-to-live applies to the whole hash and restarts on each put; with no positive
		// time, any earlier expiry is left in place.
		if (expireTime != null && expireTime > 0) {
			redisTemplate.expire(key, expireTime, TimeUnit.SECONDS);
		}
	}

	public void delFromHash(String key, String hashKey) {
		redisTemplate.<String, V>opsForHash().delete(key, hashKey);
	}

	public void expireHash(String key) {
		// Deletes the whole hash at once with DEL; expireValue uses a 1 ms expiry instead.
		redisTemplate.delete(key);
	}

	public Set<V> getAllFromSet(String key) {
		return redisTemplate.opsForSet().members(key);
	}

	@SuppressWarnings("unchecked")
	public void addToSet(String key, Long expireTime, V value) {
		redisTemplate.opsForSet().add(key, value);
		// As with hashes, the expiry covers the whole set and is reset on every add.
		if (expireTime != null && expireTime > 0) {
			redisTemplate.expire(key, expireTime, TimeUnit.SECONDS);
		}
	}

	public void remFromSet(String key, V value) {
		redisTemplate.opsForSet().remove(key, value);
	}

}
