/*
 * Registers the login beans: a Redis template that stores OnlineUser values under string keys, an
 * OnlineUserService, and an IdTokenAuthenticationFilter built as MyIdTokenAuthenticationFilter.
 * The filter factory method takes UserDetailsService, IdTokenUtil and the OnlineUserService bean
 * from the context, so the filter uses the same service instance that Spring holds.
 */
package com.mirario.institute.admin.center.zuul.configuration;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.infras.security.configure.idtoken.IdTokenAuthenticationFilter;
import com.mirario.infras.security.configure.idtoken.util.IdTokenUtil;
import com.mirario.institute.admin.center.zuul.login.OnlineUser;
import com.mirario.institute.admin.center.zuul.login.OnlineUserService;
import com.mirario.institute.admin.center.zuul.security.configure.idtoken.MyIdTokenAuthenticationFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * 登录认证配置类
 *
 */
@Configuration
public class LoginSecurityConfig {
	private static final Logger log = LoggerFactory.getLogger(LoginSecurityConfig.class);

	/**
	 * The bean name comes from the method name, so by-name injection can pick this template apart
	 * from other RedisTemplate beans such as themesRedisTemplate.
	 */
	@Bean
	public RedisTemplate<String, OnlineUser> jtiOnlineUserRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		log.info("jtiOnlineUserRedisTemplate");

		RedisTemplate<String, OnlineUser> template = new RedisTemplate<>();
		RedisSerializer<String> string = new StringRedisSerializer();
		// The serializer is bound to OnlineUser, so values stored through this template are read
		// back only as that type.
		FastJsonRedisSerializer<OnlineUser> fj = new FastJsonRedisSerializer<>(OnlineUser.class);

		template.setKeySerializer(string);
		template.setValueSerializer(fj);
		// Hash的key也采用String的序列化方式
		template.setHashKeySerializer(string);
		// Hash的value序列化方式采用fastjson
		template.setHashValueSerializer(fj);
		// Without a connection factory the template cannot reach Redis; Spring initialises the
		// returned template as a bean after this method returns.
		template.setConnectionFactory(redisConnectionFactory);

		return template;
	}

	@Bean
	public OnlineUserService onlineUserService() {
		return new OnlineUserService();
	}

	/**
	 * The declared return type is the base filter type, so anything that asks for
	 * IdTokenAuthenticationFilter receives the subclass.
	 */
	@Bean
	public IdTokenAuthenticationFilter idTokenAuthenticationFilter(UserDetailsService userDetailsService,
																   IdTokenUtil idTokenUtil, OnlineUserService onlineUserService) {
		return new MyIdTokenAuthenticationFilter(userDetailsService, idTokenUtil, onlineUserService);
	}
}
