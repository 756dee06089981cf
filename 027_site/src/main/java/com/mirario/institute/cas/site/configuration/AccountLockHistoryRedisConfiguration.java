/*
 * Registers a RedisTemplate for account lock history records, so other beans can store and read
 * them by string key. Plain keys and hash keys are written as strings, and values and hash values
 * as JSON through FastJsonRedisSerializer.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.lock.AccountLockHistory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration("accountLockHistoryRedisConfiguration")
public class AccountLockHistoryRedisConfiguration {
	
	private static final Logger log = LoggerFactory.getLogger(AccountLockHistoryRedisConfiguration.class);

	@Bean
	public RedisTemplate<String, AccountLockHistory> accountLockHistoryRedisTemplate(final RedisConnectionFactory redisConnectionFactory) {
		log.info("accountLockHistoryRedisTemplate");
		
		final RedisTemplate<String, AccountLockHistory> template = new RedisTemplate<String, AccountLockHistory>();
		
		// Set key/value serializers.
		RedisSerializer<String> stringSerializer = new StringRedisSerializer();
		// The serializer is bound to the AccountLockHistory class so stored JSON reads back into
		// that type. One instance serves both plain values and hash values.
		FastJsonRedisSerializer<AccountLockHistory> fastJsonRedisSerializer = new FastJsonRedisSerializer<AccountLockHistory>(AccountLockHistory.class);
		template.setKeySerializer(stringSerializer);
		template.setValueSerializer(fastJsonRedisSerializer);
		template.setHashKeySerializer(stringSerializer);
		template.setHashValueSerializer(fastJsonRedisSerializer);
		// afterPropertiesSet is not called here because RedisTemplate is an InitializingBean.
		// Spring runs it when the bean is initialized, after the connection factory and
		// serializers are set.
		template.setConnectionFactory(redisConnectionFactory);
		
		return template;
	}
	
}
