/*
 * Registers a RedisTemplate for Account objects keyed by strings. Keys and hash keys go through
 * StringRedisSerializer, and values and hash values are stored as JSON via
 * FastJsonRedisSerializer.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.account.Account;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration("accountRedisTemplateConfiguration")
public class AccountRedisTemplateConfiguration {
	
	private static final Logger log = LoggerFactory.getLogger(AccountRedisTemplateConfiguration.class);

	@Bean
	public RedisTemplate<String, Account> accountRedisTemplate(final RedisConnectionFactory redisConnectionFactory) {
		log.info("accountRedisTemplate");
		
		final RedisTemplate<String, Account> template = new RedisTemplate<String, Account>();
		
		// Set key/value serializers.
		RedisSerializer<String> stringSerializer = new StringRedisSerializer();
		// Binding the serializer to Account.class lets stored JSON be read back as Account. The
		// same instance handles both value and hash value slots.
		FastJsonRedisSerializer<Account> fastJsonRedisSerializer = new FastJsonRedisSerializer<Account>(Account.class);
		template.setKeySerializer(stringSerializer);
		template.setValueSerializer(fastJsonRedisSerializer);
		template.setHashKeySerializer(stringSerializer);
		template.setHashValueSerializer(fastJsonRedisSerializer);
		// Spring finishes the template through its InitializingBean callback once this method
		// returns, so no explicit initialization is needed.
		template.setConnectionFactory(redisConnectionFactory);
		
		return template;
	}
	
}
