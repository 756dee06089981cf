/*
 * Provides the RedisTemplate for State objects, with string keys and FastJson-encoded values, so
 * stored entries are JSON text that reads back as State.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.state.State;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration("stateRedisTemplateConfiguration")
public class StateRedisTemplateConfiguration {

    private static final Logger log = LoggerFactory.getLogger(StateRedisTemplateConfiguration.class);
    
    @Bean
    public RedisTemplate<String, State> stateRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
    	log.info("stateRedisTemplate");
        RedisTemplate<String, State> redisTemplate = new RedisTemplate<String, State>();

        RedisSerializer<String> string = new StringRedisSerializer();
        // Binding the serializer to State.class fixes the type that reads return: every value
        // comes back as a State built from its JSON.
        FastJsonRedisSerializer<State> fj = new FastJsonRedisSerializer<State>(State.class);

        redisTemplate.setKeySerializer(string);
        redisTemplate.setValueSerializer(fj);
        redisTemplate.setHashKeySerializer(string);
        redisTemplate.setHashValueSerializer(fj);

        // The container calls afterPropertiesSet on the returned template, which finishes its
        // setup and requires the connection factory set here.
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        return redisTemplate;
    }

}
