package com.mirario.institute.cas.site.configuration;

import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * redis configuration
 * @see org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration
 */
@Configuration("redisConfiguration")
@Import(RedisAutoConfiguration.class)
public class RedisConfiguration {

}
