/*
 * Caches a GrantedRolegroupAccountCount per rolegroup id in Redis through RedisUtils and the
 * injected RedisTemplate. All three methods build the same key from a fixed prefix plus the id.
 * Each method returns null or false at once for a null or empty id, without touching Redis. The
 * write and expire calls catch every exception, log it, and report failure as false.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.redis.utils.RedisUtils;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCount;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RedisGrantedRolegroupAccountCountRepository implements GrantedRolegroupAccountCountRepository {
	
	private static final Logger log = LoggerFactory.getLogger(RedisGrantedRolegroupAccountCountRepository.class);
	
	/**
	 * Template typed to GrantedRolegroupAccountCount values; every RedisUtils call in this class
	 * wraps this one instance.
	 */
	@Autowired
	private RedisTemplate<String,GrantedRolegroupAccountCount> grantedAccountCountTemplate;
	
	
	/**
	 * Plain concatenation with no separator added, so the prefix must carry its own trailing
	 * colon; rolegroupId "42" gives
	 * "USER_AUTHORIZATION_GRANTED_ROLEGROUP_ACCOUNT_COUNT:rolegroupId:42".
	 */
	private static String getRedisKey(final String prefix, final String key) {
		return prefix + key;
	}
	
	@Override
	public GrantedRolegroupAccountCount loadByRolegroupId(String rolegroupId) {
		// A blank id would build a key that is just the prefix, so it is rejected here.
		if(rolegroupId == null || rolegroupId.isEmpty()) {
			return null;
		}
		
		// 执行Redis操作
		String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_ROLEGROUP_ACCOUNT_COUNT:rolegroupId:", rolegroupId);
		// No try block here, so a Redis failure on read propagates to the caller instead of
		// becoming null.
		GrantedRolegroupAccountCount count = RedisUtils.<GrantedRolegroupAccountCount> redisTemplate(grantedAccountCountTemplate).getValue(redisKey);
		
		return count;
	}

	@Override
	public boolean setByRolegroupId(String rolegroupId, Long expireTime, GrantedRolegroupAccountCount value) {
		if(rolegroupId == null || rolegroupId.isEmpty()) {
			return false;
		}

		// 执行Redis操作
		String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_ROLEGROUP_ACCOUNT_COUNT:rolegroupId:", rolegroupId);
		// Stays false unless setValue returns without throwing.
		boolean result = false;
		
		try {
			// expireTime is passed through unchanged; its unit and null handling are decided
			// inside RedisUtils.
			RedisUtils.<GrantedRolegroupAccountCount> redisTemplate(grantedAccountCountTemplate).setValue(redisKey, expireTime, value);
			result = true;
		}catch(Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}

		return result;
	}

	@Override
	public boolean delByRolegroupId(String rolegroupId) {
		if(rolegroupId == null || rolegroupId.isEmpty()) {
			return false;
		}

		// 执行Redis操作
		String redisKey = getRedisKey("USER_AUTHORIZATION_GRANTED_ROLEGROUP_ACCOUNT_COUNT:rolegroupId:", rolegroupId);
		boolean result = false;
		try {
			// Goes through RedisUtils expireValue rather than a direct delete; true means only
			// that no exception was thrown.
			RedisUtils.<GrantedRolegroupAccountCount> redisTemplate(grantedAccountCountTemplate).expireValue(redisKey);
			result = true;
		}catch(Exception e) {
			log.error("RedisUtils set:" + e.getMessage(), e.getMessage());
		}

		return result;
	}

}
