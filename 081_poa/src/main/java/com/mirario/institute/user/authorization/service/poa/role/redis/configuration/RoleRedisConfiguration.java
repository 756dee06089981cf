/*
 * Builds two RedisTemplate beans for role caches, one holding per-account role models and one
 * holding per-group role models. Both share the injected connection factory and write keys and
 * hash keys as plain UTF-8 strings. Values and hash values are stored as JSON through fastjson
 * bound to the model class. Because both beans are RedisTemplate instances, consumers select one
 * by bean name or by its full generic type.
 */
package com.mirario.institute.user.authorization.service.poa.role.redis.configuration;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.institute.common.redis.model.SecurityAccountApplicationRolesRedisModel;
import com.mirario.institute.common.redis.model.SecurityGroupApplicationRolesRedisModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
public class RoleRedisConfiguration {
	private static final Logger log = LoggerFactory.getLogger(RoleRedisConfiguration.class);

	@SuppressWarnings("rawtypes")
	@Bean
	public RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> accountRolesRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		@SuppressWarnings({ "unchecked" })
		RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> template = new RedisTemplate();

		RedisSerializer<String> string = new StringRedisSerializer();
		// The target class lets fastjson read stored JSON back as
		// SecurityAccountApplicationRolesRedisModel instead of a generic JSON object.
		FastJsonRedisSerializer<SecurityAccountApplicationRolesRedisModel> fj = new FastJsonRedisSerializer<SecurityAccountApplicationRolesRedisModel>(SecurityAccountApplicationRolesRedisModel.class);

		template.setKeySerializer(string);
		template.setValueSerializer(fj);
		template.setHashKeySerializer(string);
		template.setHashValueSerializer(fj);
		
		template.setConnectionFactory(redisConnectionFactory);
		
		log.info("RedisRoleConfiguration.accountRolesRedisTemplate: {}", template);
		
		return template;
	}
	
	@SuppressWarnings("rawtypes")
	@Bean
	public RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> groupRolesRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		@SuppressWarnings({ "unchecked" })
		RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> template = new RedisTemplate();

		RedisSerializer<String> string = new StringRedisSerializer();
		FastJsonRedisSerializer<SecurityGroupApplicationRolesRedisModel> fj = new FastJsonRedisSerializer<SecurityGroupApplicationRolesRedisModel>(SecurityGroupApplicationRolesRedisModel.class);

		template.setKeySerializer(string);
		template.setValueSerializer(fj);
		template.setHashKeySerializer(string);
		template.setHashValueSerializer(fj);
		
		template.setConnectionFactory(redisConnectionFactory);
		
		log.info("RedisRoleConfiguration.groupRolesRedisTemplate: {}", template);
		
		return template;
	}
}
