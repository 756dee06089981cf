/*
 * Keeps short-lived state objects in Redis under random keys. saveState generates a key, stores
 * the object with the given expiry and hands the key back. loadState reads the object by that key
 * and then expires the key, so each key is meant to be read once.
 */
package com.mirario.institute.cas.site.state;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * 基于 Redis 的 StateStore 实现。
 */
public class RedisStateStore implements StateStore {
    private final static Logger log = LoggerFactory.getLogger(RedisStateStore.class);

    private final RedisTemplate<String, State> stateRedisTemplate;

    /**
     * Plain concatenation with the same prefix in both methods, so a key saved as "abc" is stored
     * as FEDERATION_SERVER_STATE:stateKey:abc and is found again by loadState("abc").
     */
    private static String getRedisKey(String prefix, String key) {
        return prefix + key;
    }

    @Override
    public String saveState(State stateData, Long expireTime) {
        String stateKey = StateUtil.generateKey();
        if (stateKey == null) {
            return null;
        }
        String redisKey = getRedisKey("FEDERATION_SERVER_STATE:stateKey:", stateKey);
        try {
            RedisUtils.redisTemplate(stateRedisTemplate).setValue(redisKey, expireTime, stateData);
            log.debug("RedisStateStore saveState: {}", stateData);
            return stateKey;
        } catch (Exception e) {
            // Any failure while writing is logged and reported as null, the same result as a
            // missing generated key, so callers need only one null check.
            log.error("RedisStateStore saveState: " + e.getMessage(), e.getMessage());
            return null;
        }
    }

    @Override
    public State loadState(String stateKey) {
        String redisKey = getRedisKey("FEDERATION_SERVER_STATE:stateKey:", stateKey);
        State stateData = (State) RedisUtils.redisTemplate(stateRedisTemplate).getValue(redisKey);
        // StateData 加载一次后立即删除，防止重放
        RedisUtils.redisTemplate(stateRedisTemplate).expireValue(redisKey);
        log.debug("RedisStateStore loadState: {}", stateData);
        return stateData;
    }

    public RedisStateStore(RedisTemplate<String, State> stateRedisTemplate) {
        this.stateRedisTemplate = stateRedisTemplate;
    }
}
