/*
 * Keeps short-lived MFA login state in Redis, each entry under a freshly generated random key with
 * a fixed prefix. createState makes the key, stores the state with the caller's expiry and hands
 * the bare key back, and callers later pass that same key to renewState, loadState and
 * expireState. renewState overwrites the stored value and its expiry under the same key. Store
 * failures in create and renew are logged and swallowed, so createState yields null and renewState
 * returns normally, while load and expire let exceptions pass to the caller.
 */
package com.mirario.institute.cas.site.mfa.state;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.common.util.RandomValueStringGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class MfaStateStore {
    private final static Logger log = LoggerFactory.getLogger(MfaStateStore.class);
    private final static String MFA_STATE_REDIS_KEY_PREFIX = "MFA_STATE:stateKey:";

    /**
     * One generator is shared by every instance, since both it and generateKey are static.
     */
    private static RandomValueStringGenerator generator = new RandomValueStringGenerator();
    
    public static String generateKey() {
        return generator.generate();
    }
    
    /**
     * Plain concatenation with no checks on the key, so a key of "abc" becomes
     * "MFA_STATE:stateKey:abc".
     */
    private static String getRedisKey(String prefix, String key) {
        return prefix + key;
    }

    private final RedisTemplate<String, MfaState> mfaStateRedisTemplate;
    
    public MfaStateStore(RedisTemplate<String, MfaState> mfaStateRedisTemplate) {
        this.mfaStateRedisTemplate = mfaStateRedisTemplate;
    }

    /**
     * Returns only the unprefixed key; the controller passes expiry values of 20 and 180, which
     * its own comments call seconds.
     */
    public String createState(MfaState stateData, Long expireTime) {
        String stateKey = MfaStateStore.generateKey();
        if (stateKey == null) {
            return null;
        }
        
        String redisKey = getRedisKey(MFA_STATE_REDIS_KEY_PREFIX, stateKey);
        try {
            RedisUtils.redisTemplate(mfaStateRedisTemplate).setValue(redisKey, expireTime, stateData);
            log.debug("MfaStateStore saveState: {}, {}",  stateKey, stateData);
            return stateKey;
        } catch (Exception e) {
            log.error("MfaStateStore saveState: " + e.getMessage(), e.getMessage());
            return null;
        }
    }

    /**
     * Reuses the caller's key, so existing data under it is replaced and the expiry starts again
     * from expireTime.
     */
    public void renewState(String stateKey, MfaState stateData, Long expireTime) {
        String redisKey = getRedisKey(MFA_STATE_REDIS_KEY_PREFIX, stateKey);
        try {
            RedisUtils.redisTemplate(mfaStateRedisTemplate).setValue(redisKey, expireTime, stateData);
            log.debug("MfaStateStore renewState: {}, {}", stateKey, stateData);
        } catch (Exception e) {
            log.error("MfaStateStore renewState: " + e.getMessage(), e.getMessage());
        }
    }

    public MfaState loadState(String stateKey) {
        String redisKey = getRedisKey(MFA_STATE_REDIS_KEY_PREFIX, stateKey);
        MfaState stateData = (MfaState) RedisUtils.redisTemplate(mfaStateRedisTemplate).getValue(redisKey);
        log.debug("MfaStateStore loadState: {}, {}",  stateKey, stateData);
        return stateData;
    }

    public void expireState(String stateKey) {
        String redisKey = getRedisKey(MFA_STATE_REDIS_KEY_PREFIX, stateKey);
        RedisUtils.redisTemplate(mfaStateRedisTemplate).expireValue(redisKey);
        log.debug("MfaStateStore expireState: {}",  stateKey);
    }
}
