/*
 * Mirrors the account lock store for IPs, keeping one lock record per IP in Redis under a fixed
 * prefix plus the IP. loadByIp reads the record, setByIp writes it with an expiry argument of
 * unlock time minus lock time, and delByIp expires it, all through RedisUtils over the injected
 * template.
 */
package com.mirario.institute.cas.site.lock.redis;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;
import com.mirario.institute.cas.site.lock.IpLockHistory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class IpLockHistoryRedis {
	
    private static final Logger log = LoggerFactory.getLogger(IpLockHistoryRedis.class);
    

    @Autowired
    private RedisTemplate<String, IpLockHistory> ipLockHistoryRedisTemplate;

    
    public IpLockHistoryRedis() {
    	
    }
    
    /**
     * No separator is added, so the prefix IP_LOCK_HISTORY:ip: and an ip value x give
     * IP_LOCK_HISTORY:ip:x.
     */
    private static String getRedisKey(String prefix, String key) {
    	return prefix + key;
    }

    // IP_LOCK_HISTORY:ip:{$ip}
    public IpLockHistory loadByIp(final String ip) {
    	
    	// A null or empty ip returns null before any Redis access.
    	if (ip == null || ip.isEmpty()) {
    		return null;
    	}
    	
    	String redisKey = getRedisKey("IP_LOCK_HISTORY:ip:", ip);
    	
    	IpLockHistory ipLockHistory = RedisUtils.redisTemplate(ipLockHistoryRedisTemplate).getValue(redisKey);
    	
        return ipLockHistory;
    }
    
    // IP_LOCK_HISTORY:ip:{$ip}
    public boolean setByIp(final IpLockHistory ipLockHistory) {

    	// ip cannot be null or empty
    	if (ipLockHistory.getIp() == null || ipLockHistory.getIp().isEmpty()) {
    		return false;
    	}

    	// A lock running from 5,000 to 65,000 by getTime() yields 60,000 as the expireTime handed
    	// to setValue.
    	Long expireTime = ipLockHistory.getUnlockTime().getTime() - ipLockHistory.getLockTime().getTime();
    	
    	String redisKey = getRedisKey("IP_LOCK_HISTORY:ip:", ipLockHistory.getIp());
    	
		boolean result = false;
		
		try {
			// A thrown exception is logged and swallowed, so the method reports false instead of
			// passing the exception on.
			RedisUtils.redisTemplate(ipLockHistoryRedisTemplate).setValue(redisKey, expireTime, ipLockHistory);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		} 
    	
		return result;
    }

    // IP_LOCK_HISTORY:ip:{$ip}
    public boolean delByIp(final IpLockHistory ipLockHistory) {

    	// ip cannot be null or empty
    	if (ipLockHistory.getIp() == null || ipLockHistory.getIp().isEmpty()) {
    		return false;
    	}

    	String redisKey = getRedisKey("IP_LOCK_HISTORY:ip:", ipLockHistory.getIp());
    	
		boolean result = false;
		
		try {
			// Uses expireValue on the same key as setByIp, and result turns true only if that call
			// does not throw.
			RedisUtils.redisTemplate(ipLockHistoryRedisTemplate).expireValue(redisKey);
			result = true;
		} catch (Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		} 
    	
		return result;
    }


}
