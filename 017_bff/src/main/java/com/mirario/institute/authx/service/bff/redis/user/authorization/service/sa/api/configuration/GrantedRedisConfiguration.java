/*
 * Registers seven Spring RedisTemplate beans, all built by one helper that sets string keys and a
 * single value serializer for plain and hash operations alike. One bean stores plain strings; each
 * of the other six stores one granted-count class as fastjson JSON. Every bean has its own generic
 * type and method name, so Spring can tell them apart when injecting. All of them share one
 * connection factory and therefore one Redis keyspace.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.configuration;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRoleCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRolegroupCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRoleCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRolegroupCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleAccountCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCount;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * The Redis templates of the granted counts and of the grant batches' account names: plain
 * string keys, values as JSON of their class.
 */
@Configuration
public class GrantedRedisConfiguration {

	private static <T> RedisTemplate<String, T> template(RedisConnectionFactory redisConnectionFactory,
			RedisSerializer<T> valueSerializer) {
		RedisTemplate<String, T> template = new RedisTemplate<>();
		template.setKeySerializer(new StringRedisSerializer());
		template.setValueSerializer(valueSerializer);
		// Hash serializers are set to match the plain ones, so opsForHash stores entries the same
		// way as plain values. Left unset, hash keys and values would fall back to the template's
		// default JDK serialization.
		template.setHashKeySerializer(new StringRedisSerializer());
		template.setHashValueSerializer(valueSerializer);
		template.setConnectionFactory(redisConnectionFactory);
		return template;
	}

	@Bean
	public RedisTemplate<String, String> grantedAccountRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		// Values are written as bare UTF-8 text with no JSON quoting around them.
		return template(redisConnectionFactory, new StringRedisSerializer());
	}

	@Bean
	public RedisTemplate<String, GrantedRoleAccountCount> grantedRoleAccountCountTemplate(
			RedisConnectionFactory redisConnectionFactory) {
		// Each JSON serializer is bound to a single class and reads stored JSON back as that
		// class. Since every template shares one keyspace, each kind of count needs key names of
		// its own, or a read could parse one type's JSON as another.
		return template(redisConnectionFactory, new FastJsonRedisSerializer<>(GrantedRoleAccountCount.class));
	}

	@Bean
	public RedisTemplate<String, GrantedRolegroupAccountCount> grantedRolegroupAccountCountTemplate(
			RedisConnectionFactory redisConnectionFactory) {
		return template(redisConnectionFactory, new FastJsonRedisSerializer<>(GrantedRolegroupAccountCount.class));
	}

	@Bean
	public RedisTemplate<String, GrantedAccountRoleCount> grantedAccountRoleCountTemplate(
			RedisConnectionFactory redisConnectionFactory) {
		return template(redisConnectionFactory, new FastJsonRedisSerializer<>(GrantedAccountRoleCount.class));
	}

	@Bean
	public RedisTemplate<String, GrantedAccountRolegroupCount> grantedAccountRolegroupCountTemplate(
			RedisConnectionFactory redisConnectionFactory) {
		return template(redisConnectionFactory, new FastJsonRedisSerializer<>(GrantedAccountRolegroupCount.class));
	}

	@Bean
	public RedisTemplate<String, GrantedGroupRoleCount> grantedGroupRoleCountTemplate(
			RedisConnectionFactory redisConnectionFactory) {
		return template(redisConnectionFactory, new FastJsonRedisSerializer<>(GrantedGroupRoleCount.class));
	}

	@Bean
	public RedisTemplate<String, GrantedGroupRolegroupCount> grantedGroupRolegroupCountTemplate(
			RedisConnectionFactory redisConnectionFactory) {
		return template(redisConnectionFactory, new FastJsonRedisSerializer<>(GrantedGroupRolegroupCount.class));
	}
}
