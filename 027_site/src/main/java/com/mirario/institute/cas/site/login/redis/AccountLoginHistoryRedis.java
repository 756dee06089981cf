/*
 * Stores AccountLoginHistory records in Redis hashes, one hash per username, kept as two parallel
 * indexes. In the first index the hash field is the remote IP; in the second it is the fingerprint
 * id. Each index has four operations: a loader returning the whole hash, a setter writing one
 * field with an expiry, a delete for one record's field, and a per-username call that hands the
 * whole key to expireHash. Setters and deleters check the key parts and return false before
 * touching Redis. They also turn Redis exceptions into a logged false. Loaders return null for an
 * empty username and let exceptions propagate to the caller.
 */
package com.mirario.institute.cas.site.login.redis;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.login.AccountLoginHistory;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class AccountLoginHistoryRedis {
    
    private static final Logger log = LoggerFactory.getLogger(AccountLoginHistoryRedis.class);
    
    /**
     * For username "alice" the IP index key is
     * "CAS_SERVER:ACCOUNT_LOGIN_HISTORY_MAP:username:alice". Changing this prefix leaves entries
     * stored under the old keys unreachable.
     */
    public static final String ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_REMOTE_IP_PREFIX = "CAS_SERVER:ACCOUNT_LOGIN_HISTORY_MAP:username:";
    /**
     * The different tail "username_fpid:" keeps the fingerprint hash separate from the IP hash for
     * the same username.
     */
    public static final String ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_FINGERPRINT_ID_PREFIX = "CAS_SERVER:ACCOUNT_LOGIN_HISTORY_MAP:username_fpid:";
    
    @Autowired
    private RedisTemplate<String, AccountLoginHistory> accountLoginHistoryRedisTemplate;
    
    /**
     * This is plain concatenation with no separator added, so each prefix must end with its own
     * colon.
     */
    private static String getRedisKey(String prefix, String key) {
        return prefix + key;
    }
    
    /**
     * Returns null for a null or empty username without calling Redis. Otherwise it returns
     * whatever getAllFromHash yields, so callers must handle both results.
     */
    public Map<String, AccountLoginHistory> loadByUsernameRemoteIp(String username) {
        if (username == null || username.isEmpty()) {
            return null;
        }
        
        String redisKey = getRedisKey(ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_REMOTE_IP_PREFIX, username);
        Map<String, AccountLoginHistory> accountLockHistories = RedisUtils.redisTemplate(accountLoginHistoryRedisTemplate).getAllFromHash(redisKey);
        
        return accountLockHistories;
    }
    
    /**
     * The remote IP is the hash field, so a second write for the same username and IP replaces the
     * first. expireTime is passed unchanged to setToHash.
     */
    public boolean setByUsernameRemoteIp(AccountLoginHistory accountLoginHistory, Long expireTime) {
        // The record itself is not null-checked; a null argument throws here, outside the try
        // block.
        if (accountLoginHistory.getUsername() == null || accountLoginHistory.getUsername().isEmpty()) {
            return false;
        }
        if (accountLoginHistory.getRemoteIp() == null || accountLoginHistory.getRemoteIp().isEmpty()) {
            return false;
        }
        
        String redisKey = getRedisKey(ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_REMOTE_IP_PREFIX, accountLoginHistory.getUsername());
        boolean result = false;
        
        try {
            // true is set only if setToHash returns without throwing.
            RedisUtils.redisTemplate(accountLoginHistoryRedisTemplate).setToHash(redisKey, expireTime, accountLoginHistory.getRemoteIp(), accountLoginHistory);
            result = true;
        } catch (Exception e) {
            log.error("RedisUtils setToHash:" + e.getMessage(), e.getMessage());
        }
        
        return result;
    }

    /**
     * Removes only this IP's field; other IPs recorded for the same username stay in the hash.
     */
    public boolean delByUsernameRemoteIp(AccountLoginHistory accountLoginHistory) {
        if (accountLoginHistory.getUsername() == null || accountLoginHistory.getUsername().isEmpty()) {
            return false;
        }
        if (accountLoginHistory.getRemoteIp() == null || accountLoginHistory.getRemoteIp().isEmpty()) {
            return false;
        }
        
        String redisKey = getRedisKey(ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_REMOTE_IP_PREFIX, accountLoginHistory.getUsername());
        boolean result = false;
        
        try {
            RedisUtils.redisTemplate(accountLoginHistoryRedisTemplate).delFromHash(redisKey, accountLoginHistory.getRemoteIp());
            result = true;
        } catch (Exception e) {
            log.error("RedisUtils delFromHash:" + e.getMessage(), e.getMessage());
        }
        
        return result;
    }

    /**
     * Unlike the record overload, this acts on the username's whole IP hash through expireHash
     * rather than removing a single field.
     */
    public boolean delByUsernameRemoteIp(String username) {
        if (username == null || username.isEmpty()) {
            return false;
        }
        
        String redisKey = getRedisKey(ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_REMOTE_IP_PREFIX, username);
        boolean result = false;
        
        try {
            RedisUtils.redisTemplate(accountLoginHistoryRedisTemplate).expireHash(redisKey);
            result = true;
        } catch (Exception e) {
            log.error("RedisUtils expireHash:" + e.getMessage(), e.getMessage());
        }
        
        return result;
    }
    
    /**
     * Same contract as the IP loader, but reads the fingerprint hash: null for an empty username,
     * otherwise the getAllFromHash result.
     */
    public Map<String, AccountLoginHistory> loadByUsernameFingerprintId(String username) {
        if (username == null || username.isEmpty()) {
            return null;
        }
        
        String redisKey = getRedisKey(ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_FINGERPRINT_ID_PREFIX, username);
        Map<String, AccountLoginHistory> accountLockHistories = RedisUtils.redisTemplate(accountLoginHistoryRedisTemplate).getAllFromHash(redisKey);
        
        return accountLockHistories;
    }
    
    /**
     * The fingerprint id is the hash field, so one username can hold several fingerprints, and
     * rewriting the same fingerprint replaces its record.
     */
    public boolean setByUsernameFingerprintId(AccountLoginHistory accountLoginHistory, Long expireTime) {
        if (accountLoginHistory.getUsername() == null || accountLoginHistory.getUsername().isEmpty()) {
            return false;
        }
        if (accountLoginHistory.getFingerprintId() == null || accountLoginHistory.getFingerprintId().isEmpty()) {
            return false;
        }
        
        String redisKey = getRedisKey(ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_FINGERPRINT_ID_PREFIX, accountLoginHistory.getUsername());
        boolean result = false;
        
        try {
            RedisUtils.redisTemplate(accountLoginHistoryRedisTemplate).setToHash(redisKey, expireTime, accountLoginHistory.getFingerprintId(), accountLoginHistory);
            result = true;
        } catch (Exception e) {
            log.error("RedisUtils setToHash:" + e.getMessage(), e.getMessage());
        }
        
        return result;
    }
    
    /**
     * Removes only this fingerprint's field. It returns false without touching Redis when the
     * username or the fingerprint id is empty.
     */
    public boolean delByUsernameFingerprintId(AccountLoginHistory accountLoginHistory) {
        if (accountLoginHistory.getUsername() == null || accountLoginHistory.getUsername().isEmpty()) {
            return false;
        }
        if (accountLoginHistory.getFingerprintId() == null || accountLoginHistory.getFingerprintId().isEmpty()) {
            return false;
        }
        
        String redisKey = getRedisKey(ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_FINGERPRINT_ID_PREFIX, accountLoginHistory.getUsername());
        boolean result = false;
        
        try {
            RedisUtils.redisTemplate(accountLoginHistoryRedisTemplate).delFromHash(redisKey, accountLoginHistory.getFingerprintId());
            result = true;
        } catch (Exception e) {
            log.error("RedisUtils delFromHash:" + e.getMessage(), e.getMessage());
        }
        
        return result;
    }

    /**
     * Acts on the username's whole fingerprint hash through expireHash. It leaves the IP index
     * untouched.
     */
    public boolean delByUsernameFingerprintId(String username) {
        if (username == null || username.isEmpty()) {
            return false;
        }
        
        String redisKey = getRedisKey(ACCOUNT_LOGIN_HISTORY_MAP_USERNAME_FINGERPRINT_ID_PREFIX, username);
        boolean result = false;
        
        try {
            RedisUtils.redisTemplate(accountLoginHistoryRedisTemplate).expireHash(redisKey);
            result = true;
        } catch (Exception e) {
            log.error("RedisUtils expireHash:" + e.getMessage(), e.getMessage());
        }
        
        return result;
    }
    
}
