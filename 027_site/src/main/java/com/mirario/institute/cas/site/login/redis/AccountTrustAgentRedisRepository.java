/*
 * Reads a user's trusted agents from a Redis hash keyed by user id and returns the whole hash as a
 * map. The template arrives through the constructor and is held in a final field. The class has no
 * write path of its own.
 */
package com.mirario.institute.cas.site.login.redis;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.login.AccountUsedAgent;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class AccountTrustAgentRedisRepository {
    
    private static final Logger log = LoggerFactory.getLogger(AccountTrustAgentRedisRepository.class);
    
    private final RedisTemplate<String, AccountUsedAgent> accountTrustAgentRedisTemplate;
    
    private static String getRedisKey(String prefix, String key) {
        return prefix + key;
    }
    
    /**
     * A null or empty userId returns null without calling Redis. Any other id returns whatever
     * getAllFromHash gives for the key.
     */
    public Map<String, AccountUsedAgent> loadTrustAgentByUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        
        // For userId "42" the key is "CAS_SERVER_ACCOUNT_TRUST_AGENT:userId:42".
        String redisKey = getRedisKey("CAS_SERVER_ACCOUNT_TRUST_AGENT:userId:", userId);
        Map<String, AccountUsedAgent> accountUsedAgentMap = RedisUtils.redisTemplate(accountTrustAgentRedisTemplate).getAllFromHash(redisKey);
        
        return accountUsedAgentMap;
    }
    
    // 构造函数
    public AccountTrustAgentRedisRepository(RedisTemplate<String, AccountUsedAgent> accountTrustAgentRedisTemplate) {
        this.accountTrustAgentRedisTemplate = accountTrustAgentRedisTemplate;
    }
    
}
