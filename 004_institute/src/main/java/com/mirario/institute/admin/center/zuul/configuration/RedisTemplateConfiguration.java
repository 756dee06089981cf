/*
 * Defines one Redis template bean, themesRedisTemplate, that stores Theme objects as fastjson JSON
 * under plain string keys, using the same string and JSON serializers for hash keys and hash
 * values.
 */
package com.mirario.institute.admin.center.zuul.configuration;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Theme;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * Redis Template配置类
 *
 */
@Configuration
public class RedisTemplateConfiguration {
	private static final Logger log = LoggerFactory.getLogger(RedisTemplateConfiguration.class);

	@Bean
	public RedisTemplate<String, Theme> themesRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		log.info("themesRedisTemplate");

		RedisTemplate<String, Theme> template = new RedisTemplate<String, Theme>();
		RedisSerializer<String> string = new StringRedisSerializer();
		// The serializer is bound to Theme, so stored values are read back only as Theme and not
		// as any other type.
		FastJsonRedisSerializer<Theme> fj = new FastJsonRedisSerializer<Theme>(Theme.class);

		template.setKeySerializer(string);
		template.setValueSerializer(fj);
		// Hash的key也采用String的序列化方式
		template.setHashKeySerializer(string);
		// Hash的value序列化方式采用fastjson
		template.setHashValueSerializer(fj);
		// Spring initialises the returned template as a bean, which requires this connection
		// factory to be set first.
		template.setConnectionFactory(redisConnectionFactory);

		return template;
	}
}
