/*
 * Provides the two general-purpose Redis templates that the account-role and group-role
 * configurations share, plus a distributed lock built on the string template. The templates are
 * published under the names stringIntRedisTemplate and stringStringRedisTemplate, and the other
 * configurations request them by those names through @Qualifier.
 */
package com.mirario.institute.user.authorization.service.sa.security.configuration;

import com.mirario.institute.user.authorization.service.sa.security.redislock.DistributedLock;
import com.mirario.institute.user.authorization.service.sa.security.redislock.RedisDistributedLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericToStringSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
public class SecurityRedisConfiguration {
    
    private static final Logger log = LoggerFactory.getLogger(SecurityRedisConfiguration.class);
    
    @Bean
    @Qualifier(value="stringIntRedisTemplate")
    public RedisTemplate<String, Integer> stringIntRedisTemplate(
   		 RedisConnectionFactory redisConnectionFactory) {
    	 
    	RedisTemplate<String, Integer> template = new RedisTemplate<>();
        
    	RedisSerializer<String> keySer = new StringRedisSerializer();
    	template.setKeySerializer(keySer);
    	
    	// Integers are written as their decimal text, so 42 is stored as the string "42". This
    	// keeps values readable by plain string clients and usable by Redis numeric commands such
    	// as INCR.
    	RedisSerializer<Integer> valueSer = new GenericToStringSerializer<>(Integer.class);
    	template.setValueSerializer(valueSer);
    	
        template.setConnectionFactory(redisConnectionFactory);
        
        log.info("RedisAccountServiceConfiguration.redisPageListRedisTemplate: {}", template);
        
        return template;
    }
    
    @Bean
    @Qualifier(value="stringStringRedisTemplate")
    public RedisTemplate<String, String> stringStringRedisTemplate(
   		 RedisConnectionFactory redisConnectionFactory) {
    	 
    	RedisTemplate<String, String> template = new RedisTemplate<>();
        
    	// One StringRedisSerializer serves both keys and values, so entries are stored as UTF-8
    	// text.
    	RedisSerializer<String> string = new StringRedisSerializer();
    	
        template.setKeySerializer(string);
		template.setValueSerializer(string);
		
        template.setConnectionFactory(redisConnectionFactory);
        
        return template;
    }
    
	@Bean
	public DistributedLock redisDistributedLock(
			@Qualifier(value="stringStringRedisTemplate") RedisTemplate<String, String> redisTemplate) {
		return new RedisDistributedLock(redisTemplate);
	}

}
