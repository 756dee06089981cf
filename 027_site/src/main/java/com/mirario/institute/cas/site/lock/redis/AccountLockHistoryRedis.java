/*
 * Keeps one account lock record per username in Redis, keyed by a fixed prefix plus the username,
 * through RedisUtils around the injected template. setByUsername writes the record with an expiry
 * argument of unlock time minus lock time, loadByUsername reads it, and delByUsername calls
 * expireValue on the same key.
 */
package com.mirario.institute.cas.site.lock.redis;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.lock.AccountLockHistory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class AccountLockHistoryRedis {
	
    private static final Logger log = LoggerFactory.getLogger(AccountLockHistoryRedis.class);
	

    /**
     * Field-injected by Spring, and every method below goes through it.
     */
    @Autowired
    private RedisTemplate<String, AccountLockHistory> accountLockHistoryRedisTemplate;

    
    public AccountLockHistoryRedis() {
    	
    }
    
    /**
     * Plain concatenation with no separator: the prefix ACCOUNT_LOCK_HISTORY:username: and user1
     * give ACCOUNT_LOCK_HISTORY:username:user1.
     */
    private static String getRedisKey(String prefix, String key) {
    	return prefix + key;
    }

    // ACCOUNT_LOCK_HISTORY:username:{$username}
    public AccountLockHistory loadByUsername(final String username) {
    	
    	// Null or empty usernames return null without touching Redis, the same result as a missing
    	// record.
    	if (username == null || username.isEmpty()) {
    		return null;
    	}
    	
    	String redisKey = getRedisKey("ACCOUNT_LOCK_HISTORY:username:", username);

    	AccountLockHistory accountLockHistory = RedisUtils.redisTemplate(accountLockHistoryRedisTemplate).getValue(redisKey);
       
        return accountLockHistory;
    }
    
    // ACCOUNT_LOCK_HISTORY:username:{$username}
    public boolean setByUsername(final AccountLockHistory accountLockHistory) {

    	// username cannot be null or empty
    	if (accountLockHistory.getUsername() == null || accountLockHistory.getUsername().isEmpty()) {
    		return false;
    	}
    	
    	// Both values come from getTime(), so a lock time of 1,000,000 and an unlock time of
    	// 1,600,000 give an expireTime of 600,000.
    	Long expireTime = accountLockHistory.getUnlockTime().getTime() - accountLockHistory.getLockTime().getTime();
    	
    	String redisKey = getRedisKey("ACCOUNT_LOCK_HISTORY:username:", accountLockHistory.getUsername());
    	
		boolean result = false;
		
		try {
			// Exceptions are caught and logged, which leaves result false, so callers learn of a
			// failure only from the return value.
			RedisUtils.redisTemplate(accountLockHistoryRedisTemplate).setValue(redisKey, expireTime, accountLockHistory);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		} 
    	
		return result;
    }

    // ACCOUNT_LOCK_HISTORY:username:{$username}
    public boolean delByUsername(final AccountLockHistory accountLockHistory) {

    	// username cannot be null or empty
    	if (accountLockHistory.getUsername() == null || accountLockHistory.getUsername().isEmpty()) {
    		return false;
    	}
    	
    	String redisKey = getRedisKey("ACCOUNT_LOCK_HISTORY:username:", accountLockHistory.getUsername());
    	
		boolean result = false;
		
		try {
			// Removal uses expireValue on the key, and true means only that the call returned
			// without throwing.
			RedisUtils.redisTemplate(accountLockHistoryRedisTemplate).expireValue(redisKey);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		} 
    	
		return result;
    }


}
