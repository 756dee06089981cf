/*
 * Limits requests per key with a sliding time window kept in Redis. A Lua script loaded from the
 * classpath receives the window bounds, the limit and a member. The script's result alone decides
 * whether the request may proceed.
 */
package com.mirario.institute.cas.site.security.ratelimit;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.scripting.support.ResourceScriptSource;

/**
 * IP 请求级别限流器
 */
public class RequestPerIPRateLimiter {
	
	private static final Logger log = LoggerFactory.getLogger(RequestPerIPRateLimiter.class);
	
	/**
	 * Namespaces the keys so limiter entries stay apart from other data in the same Redis.
	 */
	private static final String RATE_LIMIT_PREFIX = "RATE_LIMIT_REQUEST_PER_IP:";
	
	/**
	 * Field injection only works when the instance is a Spring bean, and the template is not yet
	 * set while the constructor runs.
	 */
	@Autowired
	private StringRedisTemplate stringRedisTemplate;
	
	private DefaultRedisScript<Long> redisScript;
	
	private static String getRedisKey(String prefix, String key) {
		return prefix + key;
	}
	
	public RequestPerIPRateLimiter() {
		// The script is built once per limiter and reused for every call.
		redisScript = new DefaultRedisScript<>();
		redisScript.setResultType(Long.class);
		redisScript.setScriptSource(new ResourceScriptSource(new ClassPathResource("lua/ratelimiter.lua")));
		log.debug("RequestPerIPRateLimiter, redisScript [{}]", redisScript.getScriptAsString());
	}

	public boolean tryAcquire(String key, long rateTime, int qps) {
		final String redisKey = getRedisKey(RATE_LIMIT_PREFIX, key);
		
		// 滑动窗口：[currentTime - rateTime, currentTime]
		long currentTime = System.currentTimeMillis();
		// With rateTime 300000 and now at 1,000,000 ms, the window runs from 700,000 to 1,000,000.
		long lastTime = currentTime - rateTime;
		long score0 = lastTime;
		long score = currentTime;
		long member = currentTime;
		
		log.debug("RequestPerIPRateLimiter, key [{}], limit [{}], score0 [{}], score [{}], member [{}]", redisKey, qps, score0, score, member);
		
		// The arguments are passed in the order score0, score, limit, member, which is the order
		// the script reads them; reordering them changes its meaning.
		Long result = (Long) stringRedisTemplate.execute(redisScript, 
				Arrays.asList(redisKey), 
				String.valueOf(score0), 
				String.valueOf(score), 
				String.valueOf(qps), 
				String.valueOf(member));
		
		log.debug("RequestPerIPRateLimiter, key [{}], result [{}]", redisKey, result);
		
		// Only a result of 1 allows the request; any other number denies it.
		return result == 1 ? true : false;
	}
	
}
