/*
 * Reads a user's trusted IPs from a Redis hash keyed by user id and returns the whole hash as a
 * map. The template is supplied through the constructor and is never replaced.
 */
package com.mirario.institute.cas.site.login.redis;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.login.AccountUsedIp;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class AccountTrustIpRedisRepository {
    
    private static final Logger log = LoggerFactory.getLogger(AccountTrustIpRedisRepository.class);
    
    private final RedisTemplate<String, AccountUsedIp> accountTrustIpRedisTemplate;
    
    private static String getRedisKey(String prefix, String key) {
        return prefix + key;
    }
    
    /**
     * A null or empty userId returns null and skips Redis. Any other id returns the getAllFromHash
     * result unchanged.
     */
    public Map<String, AccountUsedIp> loadTrustIpByUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        
        // For userId "42" the key is "CAS_SERVER_ACCOUNT_TRUST_IP:userId:42".
        String redisKey = getRedisKey("CAS_SERVER_ACCOUNT_TRUST_IP:userId:", userId);
        Map<String, AccountUsedIp> accountUsedIpMap = RedisUtils.redisTemplate(accountTrustIpRedisTemplate).getAllFromHash(redisKey);
        
        return accountUsedIpMap;
    }
    
    // 构造函数
    public AccountTrustIpRedisRepository(RedisTemplate<String, AccountUsedIp> accountTrustIpRedisTemplate) {
        this.accountTrustIpRedisTemplate = accountTrustIpRedisTemplate;
    }
    
}
