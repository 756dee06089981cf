/*
 * Wraps one Spring RedisTemplate with string keys to read and write plain values, sets and hashes
 * of a single value type. Each method binds the key anew through the template's bound-operation
 * views, so no per-key state is kept between calls. Writes can follow the store with an expiry in
 * seconds that applies to the whole key. The expire methods, and the removals that empty a
 * collection, pass a negative timeout, which makes Redis delete the key at once.
 */
package com.mirario.institute.base.redis.utils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Instances come only from the static redisTemplate factory, since both constructors are private.
 */
public class RedisUtils<T> {
    private final RedisTemplate<String, T> redisTemplate;

    private RedisUtils() {
        this.redisTemplate = null;
    }

    private RedisUtils(RedisTemplate<String, T> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public static <T> RedisUtils<T> redisTemplate(RedisTemplate<String, T> redisTemplate) {
        RedisUtils<T> redisUtils = new RedisUtils<T>(redisTemplate);
        return redisUtils;
    }

    /**
     * A plain SET drops any earlier time-to-live, so with a null expireTime the key has no expiry;
     * with expireTime 30 it lives 30 seconds from this call.
     */
    public void setValue(String redisKey, Long expireTime, T t) {
        BoundValueOperations<String, T> boundValue = this.redisTemplate.boundValueOps(redisKey);
        boundValue.set(t);
        if(expireTime != null) {
            boundValue.expire(expireTime, TimeUnit.SECONDS);
        }
    }

    public T getValue(String redisKey) {
        BoundValueOperations<String, T> boundValue = this.redisTemplate.boundValueOps(redisKey);
        if(boundValue == null) {
            return null;
        }
        return boundValue.get();
    }

    public void expireValue(String redisKey) {
        BoundValueOperations<String, T> boundValue = this.redisTemplate.boundValueOps(redisKey);
        if(boundValue == null) {
            return;
        }
        boundValue.expire(-1L, TimeUnit.SECONDS);
    }

    public void persistValue(String redisKey) {
        BoundValueOperations<String, T> boundValue = this.redisTemplate.boundValueOps(redisKey);
        if(boundValue == null) {
            return;
        }
        boundValue.persist();
    }

    /**
     * Runs KEYS with the pattern, then one GET per match; keys that vanish between the two steps
     * yield null and are dropped, so the list can be shorter than the match count.
     */
    public List<T> getAllValue(String patternRedisKey) {
        return this.redisTemplate.keys(patternRedisKey).stream()
                .map(redisKey -> this.redisTemplate.boundValueOps(redisKey).get())
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * The expiry is reset on the whole set at every add, so with expireTime 60 the set lives 60
     * seconds past its latest member; a null expireTime leaves any existing expiry as it is.
     */
    public void addToSet(String redisKey, Long expireTime, T member) {
        BoundSetOperations<String, T> boundSet = this.redisTemplate.boundSetOps(redisKey);
        boundSet.add(member);
        if(expireTime != null) {
            boundSet.expire(expireTime, TimeUnit.SECONDS);
        }
    }

    public void remFromSet(String redisKey, T member) {
        BoundSetOperations<String, T> boundSet = this.redisTemplate.boundSetOps(redisKey);
        if(boundSet == null) {
            return;
        }
        boundSet.remove(member);
        // Once the last member is gone the key itself is removed.
        if(boundSet.size() == 0) {
            boundSet.expire(-1L, TimeUnit.SECONDS);
        }
    }

    public void expireSet(String redisKey) {
        BoundSetOperations<String, T> boundSet = this.redisTemplate.boundSetOps(redisKey);
        if(boundSet == null) {
            return;
        }
        boundSet.expire(-1L, TimeUnit.SECONDS);
    }

    public void setToHash(String redisKey, Long expireTime, String field, T value) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        boundHash.put(field, value);
        // As in addToSet, each put refreshes the expiry of the whole hash, not of the single
        // field.
        if(expireTime != null) {
            boundHash.expire(expireTime, TimeUnit.SECONDS);
        }
    }

    public Map<String, T> getAllFromHash(String redisKey) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        if(boundHash == null) {
            return null;
        }
        return boundHash.entries();
    }

    public T getFromHash(String redisKey, String field) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        if(boundHash == null) {
            return null;
        }
        return boundHash.get(field);
    }

    public void delFromHash(String redisKey, String field) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        if(boundHash == null) {
            return;
        }
        boundHash.delete(field);
        // Removes the hash key once its last field has been deleted.
        if(boundHash.size() == 0) {
            boundHash.expire(-1L, TimeUnit.SECONDS);
        }
    }

    public void expireHash(String redisKey) {
        BoundHashOperations<String, String, T> boundHash = this.redisTemplate.boundHashOps(redisKey);
        if(boundHash == null) {
            return;
        }
        boundHash.expire(-1L, TimeUnit.SECONDS);
    }
}
