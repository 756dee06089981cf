/*
 * Wires up the Redis storage of service ticket references. It defines a template that reads and
 * writes CasServiceTicketRef values under plain string keys. It also declares the store and the
 * event listener, each built with no arguments.
 */
package com.mirario.institute.cas.site.service.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.service.CasServiceTicketRef;
import com.mirario.institute.cas.site.service.event.listener.CasServiceTicketEventListener;
import com.mirario.institute.cas.site.service.redis.CasServiceTicketRefRedis;

/**
 * The references from validated service tickets to their ticket-granting tickets (kept in Redis by
 * the service ticket event listener), which the online and SSO detection reads.
 */
@Configuration("casServiceTicketRefConfiguration")
public class CasServiceTicketRefConfiguration {

	@Bean
	public RedisTemplate<String, CasServiceTicketRef> casServiceTicketRefRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		RedisTemplate<String, CasServiceTicketRef> template = new RedisTemplate<>();
		StringRedisSerializer string = new StringRedisSerializer();
		// Values and hash values are written as JSON by a FastJson serializer bound to
		// CasServiceTicketRef, so reads map back into that class. Keys and hash keys stay plain
		// UTF-8 strings.
		FastJsonRedisSerializer<CasServiceTicketRef> fj = new FastJsonRedisSerializer<>(CasServiceTicketRef.class);
		template.setKeySerializer(string);
		template.setValueSerializer(fj);
		template.setHashKeySerializer(string);
		template.setHashValueSerializer(fj);
		// Spring calls afterPropertiesSet on this template because it is a bean, and that call
		// finishes its setup; a copy built outside Spring would need that call made by hand.
		template.setConnectionFactory(redisConnectionFactory);
		return template;
	}

	@Bean
	public CasServiceTicketRefRedis casServiceTicketRefRedis() {
		return new CasServiceTicketRefRedis();
	}

	@Bean
	public CasServiceTicketEventListener casServiceTicketEventListener() {
		return new CasServiceTicketEventListener();
	}

}
