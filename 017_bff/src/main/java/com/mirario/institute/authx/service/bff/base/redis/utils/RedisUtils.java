/*
 * Wraps one RedisTemplate with string keys to read and write plain values, sets and hashes of type
 * T, each kept under its own key. Instances come only from the static factory, which binds the
 * template. Each method then opens a bound operation for the given key and sends one or more Redis
 * commands through it. Writers take an optional lifetime in seconds, and the expire helpers pass a
 * negative timeout, which makes Redis drop the key.
 */
package com.mirario.institute.authx.service.bff.base.redis.utils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.RedisTemplate;

public class RedisUtils<T> {

	/**
	 * Shared by every call; the private no-argument constructor leaves it null, so only
	 * factory-made instances can be used.
	 */
	private final RedisTemplate<String, T> redisTemplate;

	private RedisUtils() {
		redisTemplate = null;
	}

	private RedisUtils(RedisTemplate<String, T> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	public static <T> RedisUtils<T> redisTemplate(RedisTemplate<String, T> redisTemplate) {
		RedisUtils<T> redisUtils = new RedisUtils<>(redisTemplate);
		return redisUtils;
	}

	/**
	 * Stores t and then sets the lifetime in a separate command. A plain SET clears any earlier
	 * lifetime, so with a null expireTime the key stays until it is removed; with 300 it lasts
	 * five minutes.
	 */
	public void setValue(String redisKey, Long expireTime, T t) {
		BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);
		boundValue.set(t);
		if (expireTime != null) {
			boundValue.expire(expireTime, TimeUnit.SECONDS);
		}
	}

	public T getValue(String redisKey) {
		BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);
		if (boundValue == null) {
			return null;
		}
		return boundValue.get();
	}

	public void expireValue(String redisKey) {
		BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);
		if (boundValue == null) {
			return;
		}
		// A negative timeout makes Redis delete the key at once rather than schedule its removal.
		boundValue.expire(-1, TimeUnit.SECONDS);
	}

	public void persistValue(String redisKey) {
		BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);
		if (boundValue == null) {
			return;
		}
		// Clears any lifetime so the key is kept until it is deleted.
		boundValue.persist();
	}

	/**
	 * Gets the matching keys for a glob such as prefix:* and then reads each one. Keys whose read
	 * gives null, for example ones removed between the two steps, are left out of the list.
	 */
	public List<T> getAllValue(String patternRedisKey) {
		return redisTemplate.keys(patternRedisKey).stream()
				.map(redisKey -> redisTemplate.boundValueOps(redisKey).get()).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	public void addToSet(String redisKey, Long expireTime, T member) {
		BoundSetOperations<String, T> boundSet = redisTemplate.boundSetOps(redisKey);
		boundSet.add(member);
		// Each add restarts the lifetime of the whole set, so the set lives expireTime seconds
		// past its latest add.
		if (expireTime != null) {
			boundSet.expire(expireTime, TimeUnit.SECONDS);
		}
	}

	public void remFromSet(String redisKey, T member) {
		BoundSetOperations<String, T> boundSet = redisTemplate.boundSetOps(redisKey);
		if (boundSet == null) {
			return;
		}
		boundSet.remove(member);
		// Once the last member is gone, the key itself is expired as well.
		if (boundSet.size() == 0) {
			boundSet.expire(-1, TimeUnit.SECONDS);
		}
	}
	
	public void expireSet(String redisKey) {
		BoundSetOperations<String, T> boundSet = redisTemplate.boundSetOps(redisKey);
		if (boundSet == null) {
			return;
		}
		boundSet.expire(-1, TimeUnit.SECONDS);
	}

	public void setToHash(String redisKey, Long expireTime, String field, T value) {
		BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);
		boundHash.put(field, value);
		if (expireTime != null) {
			// As with sets, each put restarts the lifetime of the whole hash, not only of this
			// field.
			boundHash.expire(expireTime, TimeUnit.SECONDS);
		}
	}

	public Map<String, T> getAllFromHash(String redisKey) {
		BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);
		if (boundHash == null) {
			return null;
		}
		return boundHash.entries();
	}
	
	public T getFromHash(String redisKey, String field) {
		BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);
		if (boundHash == null) {
			return null;
		}
		return boundHash.get(field);
	}	

	public void delFromHash(String redisKey, String field) {
		BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);
		if (boundHash == null) {
			return;
		}
		boundHash.delete(field);
		if (boundHash.size() == 0) {
			boundHash.expire(-1, TimeUnit.SECONDS);
		}
	}

	public void expireHash(String redisKey) {
		BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);
		if (boundHash == null) {
			return;
		}
		boundHash.expire(-1, TimeUnit.SECONDS);
	}
}
