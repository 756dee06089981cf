/*
 * Wraps a Spring RedisTemplate with String keys to read and write plain values, sets and hashes of
 * one element type T. Instances come only from the static redisTemplate factory, which binds the
 * template that every method then uses. Each method opens a bound operations view for its key on
 * each call. Every method catches any exception, logs it and prints the stack trace, so writes
 * just return and reads return null. Lifetimes are given in seconds after each write, and the
 * expire methods end a key by giving it a negative timeout.
 */
package com.mirario.institute.common.redis.utils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.RedisTemplate;

public class RedisUtils<T> {

    private static final Logger log = LoggerFactory.getLogger(RedisUtils.class);

    /**
     * Shared by all calls; its serializers decide how keys and values of type T are encoded in
     * Redis.
     */
    private final RedisTemplate<String, T> redisTemplate;

    private RedisUtils() {
        redisTemplate = null;
    }

    private RedisUtils(RedisTemplate<String, T> redisTemplate) {

        this.redisTemplate = redisTemplate;

    }

    /**
     * Creates a new wrapper on each call; the wrapper holds no state beyond the template.
     */
    public static <T> RedisUtils<T> redisTemplate(RedisTemplate<String, T> redisTemplate) {

        RedisUtils<T> redisUtils = new RedisUtils<>(redisTemplate);

        return redisUtils;
    }

    /**
     * Writes the value first, then sets the lifetime with a second command. A null expireTime
     * leaves the key without a lifetime, because a plain SET clears any earlier one. Example:
     * expireTime 600 keeps the key for ten minutes.
     */
    public void setValue(String redisKey, Long expireTime, T t) {

        try {

            BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);

            boundValue.set(t);

            if (expireTime != null) {
                //设置过期时间，单位为秒
                boundValue.expire(expireTime, TimeUnit.SECONDS);

            }

        } catch (Exception e) {

            log.error("RedisUtils.setValue {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

        }

    }

    /**
     * A missing key and a failed read both come back as null, so callers cannot tell them apart.
     */
    public T getValue(String redisKey) {

        try {

            BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);

            if (boundValue == null) {

                log.debug("RedisUtils.getValue {} is null", redisKey);

                return null;

            }

            return boundValue.get();

        } catch (Exception e) {

            log.error("RedisUtils.getValue {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

            return null;

        }

    }

    public void expireValue(String redisKey) {

        try {

            BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);

            if (boundValue == null) {

                return;

            }

            // A negative timeout makes Redis delete the key at once, so this works as a delete
            // rather than a later expiry.
            boundValue.expire(-1L, TimeUnit.SECONDS);

        } catch (Exception e) {

            log.error("RedisUtils.expireValue {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

        }

    }

    /**
     * Clears any lifetime, so the key stays until it is removed.
     */
    public void persistValue(String redisKey) {

        try {

            BoundValueOperations<String, T> boundValue = redisTemplate.boundValueOps(redisKey);

            if (boundValue == null) {

                return;

            }

            boundValue.persist();

        } catch (Exception e) {

            log.error("RedisUtils.persistValue {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

        }

    }

    /**
     * Finds keys with a KEYS pattern, then reads each one with its own GET. A key that disappears
     * between the two steps reads as null and is dropped. Example: three matches with one expiring
     * in between give a list of two values.
     */
    public List<T> getAllValue(String patternRedisKey) {

        try {

            return redisTemplate.keys(patternRedisKey)
                    .stream()
                    .map(redisKey -> redisTemplate.boundValueOps(redisKey).get())
                    .filter(Objects::nonNull) // 过滤空值
                    .collect(Collectors.toList());

        } catch (Exception e) {

            log.error("RedisUtils.getAllValue {} error {}", patternRedisKey, e.getMessage());

            e.printStackTrace();

            return null;

        }

    }

    /**
     * Reads all keys in one MGET. The result follows the input order and holds null where a key is
     * missing, unlike getAllValue, which drops nulls.
     */
    public List<T> multiGetValue(List<String> redisKeys) {

        try {

            return redisTemplate.opsForValue().multiGet(redisKeys);

        } catch (Exception e) {

            log.error("RedisUtils.multiGetValue {} error {}", redisKeys, e.getMessage());

            e.printStackTrace();

            return null;

        }

    }

    /**
     * boundSetOps可以将redis中基本数据类型的key值绑定为变量，当我们多次使用同一个key值时，不用多此书写，直接调用该变量即可。
     * 绑定给定key后，redis会返回BoundSetOperations类型的变量，然后调用其相关方法来操作集合类型的数据。
     */

    public Set<T> getAllFromSet(String redisKey) {

        // Reads the whole set in one SMEMBERS call; members come back in no particular order.
        try {

            BoundSetOperations<String, T> boundSet = redisTemplate.boundSetOps(redisKey);

            if (boundSet == null) {

                log.debug("RedisUtils.getAllFromSet {} is null", redisKey);

                return null;

            }

            return boundSet.members();

        } catch (Exception e) {

            log.error("RedisUtils.getAllFromSet {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

            return null;

        }

    }

    /**
     * The lifetime covers the whole set, not the member, and restarts on every add. Example:
     * expireTime 300 with an add every minute never lets the set lapse.
     */
    public void addToSet(String redisKey, Long expireTime, T member) {

        try {

            BoundSetOperations<String, T> boundSet = redisTemplate.boundSetOps(redisKey);

            boundSet.add(member);

            if (expireTime != null) {

                //设置过期时间
                boundSet.expire(expireTime, TimeUnit.SECONDS);

            }

        } catch (Exception e) {

            log.error("RedisUtils.addToSet {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

        }

    }

    public void remFromSet(String redisKey, T member) {

        try {

            BoundSetOperations<String, T> boundSet = redisTemplate.boundSetOps(redisKey);

            if (boundSet == null) {

                return;

            }

            boundSet.remove(member);

            // Once the last member is gone, the key is deleted through a negative timeout. While
            // members remain, the existing lifetime is kept.
            if (boundSet.size() == 0) {

                boundSet.expire(-1L, TimeUnit.SECONDS);

            }

        } catch (Exception e) {

            log.error("RedisUtils.remFromSet {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

        }

    }

    public void expireSet(String redisKey) {

        try {

            BoundSetOperations<String, T> boundSet = redisTemplate.boundSetOps(redisKey);

            if (boundSet == null) {

                return;

            }

            // The negative timeout deletes the whole set at once.
            boundSet.expire(-1L, TimeUnit.SECONDS);

        } catch (Exception e) {

            log.error("RedisUtils.expireSet {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

        }

    }

    /**
     * As with sets, the lifetime applies to the whole hash and restarts on each put, not per
     * field.
     */
    public void setToHash(String redisKey, Long expireTime, String field, T value) {

        try {

            BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);

            boundHash.put(field, value);

            if (expireTime != null) {

                //设置过期时间
                boundHash.expire(expireTime, TimeUnit.SECONDS);

            }

        } catch (Exception e) {

            log.error("RedisUtils.setToHash {}, {} error {}", redisKey, field, e.getMessage());

            e.printStackTrace();

        }

    }

    public Map<String, T> getAllFromHash(String redisKey) {

        try {

            BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);

            if (boundHash == null) {

                log.debug("RedisUtils.getAllFromHash {} is null", redisKey);

                return null;

            }

            // Returns all fields and values from one HGETALL call.
            return boundHash.entries();

        } catch (Exception e) {

            log.error("RedisUtils.getAllFromHash {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

            return null;

        }

    }

    public T getFromHash(String redisKey, String field) {

        try {

            BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);

            if (boundHash == null) {

                log.debug("RedisUtils.getFromHash {}, {} is null", redisKey, field);

                return null;

            }

            // The cast is unchecked; the value's real type depends on the template's hash value
            // serializer.
            return (T) boundHash.get(field);

        } catch (Exception e) {

            log.error("RedisUtils.getFromHash {}, {} error {}", redisKey, field, e.getMessage());

            e.printStackTrace();

            return null;

        }

    }

    public void delFromHash(String redisKey, String field) {

        try {

            BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);

            if (boundHash == null) {

                return;

            }

            boundHash.delete(field);

            // Deletes the whole key once its last field is removed, the same way remFromSet
            // handles an empty set.
            if (boundHash.size() == 0) {

                boundHash.expire(-1L, TimeUnit.SECONDS);

            }

        } catch (Exception e) {

            log.error("RedisUtils.delFromHash {}, {} error {}", redisKey, field, e.getMessage());

            e.printStackTrace();

        }

    }

    public void expireHash(String redisKey) {

        try {

            BoundHashOperations<String, String, T> boundHash = redisTemplate.boundHashOps(redisKey);

            if (boundHash == null) {

                return;

            }

            // The negative timeout deletes the entire hash with all its fields.
            boundHash.expire(-1L, TimeUnit.SECONDS);

        } catch (Exception e) {

            log.error("RedisUtils.expireHash {} error {}", redisKey, e.getMessage());

            e.printStackTrace();

        }

    }

}
