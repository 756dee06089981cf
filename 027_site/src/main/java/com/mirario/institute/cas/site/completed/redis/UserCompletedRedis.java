/*
 * Stores and reads a per-user status string in Redis through the shared RedisUtils wrapper, keying
 * each value by PREFIX plus the user name.
 */
package com.mirario.institute.cas.site.completed.redis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import com.mirario.institute.cas.core.redis.utils.RedisUtils;

/**
 * What a user did with the profile-completion prompt ("SKIPED" or "FINISHED"), under
 * "CAS_SERVER_USER_COMPLETED:username:&lt;name&gt;".
 */
public class UserCompletedRedis {

	private static final String PREFIX = "CAS_SERVER_USER_COMPLETED:username:";

	@Autowired
	private StringRedisTemplate stringRedisTemplate;

	public String loadByUsername(String username) {
		return RedisUtils.redisTemplate(stringRedisTemplate).getValue(PREFIX + username);
	}

	public void setByUsername(String username, String status, long expireTime) {
		// setValue takes the key, then the expiry, then the value, which is a different order from
		// this method's own parameters.
		RedisUtils.redisTemplate(stringRedisTemplate).setValue(PREFIX + username, expireTime, status);
	}

}
