/*
 * Wraps a RedisTemplate with key-bound helpers for string values, sets and hashes; instances come
 * only from the static redisTemplate factory. Write helpers set a TTL in seconds when expireTime
 * is non-null and leave it unchanged when it is null. The expire* helpers, and removals that empty
 * a set or hash, call expire with -1 seconds. Redis treats a negative expiry as deleting the key.
 */
package com.mirario.institute.developer.center.bff.common.redis.utils;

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
     * Null only when the private no-argument constructor is used; the factory passes the given
     * template through.
     */
    private final RedisTemplate<String, T> redisTemplate;

    private RedisUtils() {
        this.redisTemplate = null;
    }

    private RedisUtils(RedisTemplate<String, T> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public static <T> RedisUtils<T> redisTemplate(RedisTemplate<String, T> redisTemplate) {
        RedisUtils<T> redisUtils = new RedisUtils<>(redisTemplate);
        return redisUtils;
    }

    // ==================================String==================================
    public void setValue(String redisKey, Long expireTime, T t) {
        BoundValueOperations<String, T> boundValue = null;
        if (this.redisTemplate != null) {
            boundValue = this.redisTemplate.boundValueOps(redisKey);
        }
        // Redis SET clears any earlier TTL, so with a null expireTime the key ends up with no
        // expiry at all.
        boundValue.set(t);
        if (expireTime != null) {
            boundValue.expire(expireTime, TimeUnit.SECONDS);
        }
    }

    public T getValue(String redisKey) {
        BoundValueOperations<String, T> boundValue = this.redisTemplate.boundValueOps(redisKey);
        if (boundValue == null) {
            return null;
        }
        return boundValue.get();
    }

    public void expireValue(String redisKey) {
        BoundValueOperations<String, T> boundValue = this.redisTemplate.boundValueOps(redisKey);
        if (boundValue == null) {
            return;
        }
        // A negative expiry makes Redis delete the key at once.
        boundValue.expire(-1, TimeUnit.SECONDS);
    }

    public void persistValue(String redisKey) {
        BoundValueOperations<String, T> boundValue = this.redisTemplate.boundValueOps(redisKey);
        if (boundValue == null) {
            return;
        }
        // Removes any TTL, so the key stays until it is deleted.
        boundValue.persist();
    }

    /**
     * Runs KEYS with the pattern, for example "app:*", and then GETs each match. Keys that vanish
     * between the two calls return null and are filtered out.
     */
    public List<T> getAllValue(String patternRedisKey) {
        return this.redisTemplate.
                keys(patternRedisKey).
                stream()
                .map(redisKey -> this.redisTemplate.boundValueOps(redisKey).get())
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    // ==================================Set==================================

    public void addToSet(String redisKey, Long expireTime, T member) {
        // Each add refreshes the TTL, so with expireTime set, the set lives that many seconds
        // after the most recent add.
        BoundSetOperations<String, T> boundSet = this.redisTemplate.boundSetOps(redisKey);
        boundSet.add(member);
        if (expireTime != null) {
            boundSet.expire(expireTime, TimeUnit.SECONDS);
        }
    }

    public void remFromSet(String redisKey, T member) {
        BoundSetOperations<String, T> boundSet = this.redisTemplate.boundSetOps(redisKey);
        if (boundSet == null) {
            return;
        }
        boundSet.remove(member);
        // Removing the last member also deletes the key through a negative expiry.
        if (boundSet.size() == 0) {
            boundSet.expire(-1, TimeUnit.SECONDS);
        }
    }

    public void expireSet(String redisKey) {
        BoundSetOperations<String, T> boundSet = this.redisTemplate.boundSetOps(redisKey);
        if (boundSet == null) {
            return;
        }
        boundSet.expire(-1, TimeUnit.SECONDS);
    }

    // ==================================Hash==================================
    public void setToHash(String redisKey, Long expireTime, String field, T value) {
        // Like addToSet, each put restarts the TTL of the whole hash, not just of the field.
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        boundHash.put(field, value);
        if (expireTime != null) {
            boundHash.expire(expireTime, TimeUnit.SECONDS);
        }
    }

    /**
     * Returns every field and value of the hash as one map.
     */
    public Map<String, T> getAllFromHash(String redisKey) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        if (boundHash == null) {
            return null;
        }
        return boundHash.entries();
    }

    public T getFromHash(String redisKey, String field) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        if (boundHash == null) {
            return null;
        }
        return boundHash.get(field);
    }

    public void delFromHash(String redisKey, String field) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        if (boundHash == null) {
            return;
        }
        // After the field is removed, an empty hash has its key deleted through a negative expiry.
        boundHash.delete(field);
        if (boundHash.size() == 0) {
            boundHash.expire(-1, TimeUnit.SECONDS);
        }
    }

    public void expireHash(String redisKey) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        if (boundHash == null) {
            return;
        }
        // Deletes the whole hash key, all fields with it.
        boundHash.expire(-1, TimeUnit.SECONDS);
    }

}
