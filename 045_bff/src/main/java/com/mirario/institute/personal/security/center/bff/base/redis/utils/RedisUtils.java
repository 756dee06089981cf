/*
 * Wraps a RedisTemplate to read and write plain values, sets and hashes under string keys, binding
 * operations to one key on each call. Instances come only from the static redisTemplate factory.
 * Writes take an optional expiry in seconds, applied to the whole key after the write. Removal is
 * done by expiring a key with a negative timeout, which Redis treats as deleting it.
 */
package com.mirario.institute.personal.security.center.bff.base.redis.utils;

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
 * <p>
 * RedisUtils
 * </p>
 *
 */
public class RedisUtils<T> {

  private final RedisTemplate<String, T> redisTemplate;

  private RedisUtils() {
    this.redisTemplate = null;
  }

  private RedisUtils(RedisTemplate<String, T> redisTemplate) {
    this.redisTemplate = redisTemplate;
  }

  /**
   * The only way to get an instance; every method then runs against this template.
   */
  public static <T> RedisUtils<T> redisTemplate(RedisTemplate<String, T> redisTemplate) {
    RedisUtils<T> redisUtils = new RedisUtils<>(redisTemplate);
    return redisUtils;
  }

//Methods For Redis String Begin//

  public void setValue(String redisKey, Long expireTime, T t) {
    BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);
    boundValue.set(t);
    // With a null expiry no expire call is made, and because a Redis SET drops any earlier TTL,
    // the key then lives without expiry.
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
    // A timeout of -1 seconds expires the key at once, deleting it.
    boundValue.expire(-1, TimeUnit.SECONDS);
  }
  public void persistValue(String redisKey) {
    BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);
    if (boundValue == null) {
      return;
    }
    boundValue.persist();
  }
  /**
   * Lists the keys matching the glob pattern (for example user:*) and reads each one. A key whose
   * value is gone by the time it is read gives null and is dropped, so the list can be shorter
   * than the key count.
   */
  public List<T> getAllValue(String patternRedisKey) {
    return redisTemplate.keys(patternRedisKey).stream()
        .map(redisKey -> redisTemplate.boundValueOps(redisKey).get())
        .filter(Objects::nonNull).collect(Collectors.toList());
  }

//Methods For Redis String End//

//Methods For Redis Set Begin//

  public void addToSet(String redisKey, Long expireTime, T member) {
    BoundSetOperations<String, T> boundSet = redisTemplate.boundSetOps(redisKey);
    boundSet.add(member);
    // The TTL covers the whole set, so each add with an expiry restarts it for all members; with a
    // null expiry the set keeps whatever TTL it had.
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
    // Once the last member is removed (for example, set {a} minus a has size 0), the key is
    // expired as well.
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

//Methods For Redis Set End//

//Methods For Redis Hash Begin//

  public void setToHash(String redisKey, Long expireTime, String field, T value) {
    BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);
    boundHash.put(field, value);
    // As with sets, the expiry applies to the entire hash, not just to this field.
    if (expireTime != null) {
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
    // Expires the hash key once its last field is deleted.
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

//Methods For Redis Hash End//

}
