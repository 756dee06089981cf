/*
 * Provides one shared Guava cache bean keyed by strings, whose entries expire one minute after
 * they are written.
 */
package com.mirario.institute.developer.center.bff.portal.domain.config;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CacheConfig {

    private static final Logger logger = LoggerFactory.getLogger(CacheConfig.class);

    @Bean
    public Cache<String, Object> cacheBuild() {
        // expireAfterWrite counts from the last put, so rewriting a key restarts its minute, while
        // reads do not extend it. No size bound is set.
        Cache<String, Object> cache = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.MINUTES).build();
        logger.debug("The cache is already loaded");
        return cache;
    }
}
