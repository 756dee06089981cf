/*
 * Picks the nonce store implementation from the property developer-center-bff.nonce.store.impl and
 * builds a RedisTemplate for map-valued entries. The two store beans test the same property for
 * different values, so at most one of them exists. The template bean has no condition, so it is
 * created, and needs a RedisConnectionFactory bean, whichever store is chosen.
 */
package com.mirario.institute.developer.center.bff.portal.domain.config;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.institute.developer.center.bff.portal.domain.nonce.MapNonceStore;
import com.mirario.institute.developer.center.bff.portal.domain.nonce.NonceStore;
import com.mirario.institute.developer.center.bff.portal.domain.nonce.RedisNonceStore;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
public class NonceConfig {

    private static final Logger log = LoggerFactory.getLogger(NonceConfig.class);

    /**
     * Chosen for "map" and also when the property is absent. Any value other than "map" or "redis"
     * leaves no NonceStore bean at all.
     */
    @ConditionalOnProperty(name = "developer-center-bff.nonce.store.impl", havingValue = "map", matchIfMissing = true)
    @Bean
    public NonceStore mapNonceStore() {
        NonceStore mapNonceStore = new MapNonceStore();
        return mapNonceStore;
    }

    @ConditionalOnProperty(name = "developer-center-bff.nonce.store.impl", havingValue = "redis", matchIfMissing = false)
    @Bean
    public NonceStore redisNonceStore() {
        NonceStore redisNonceStore = new RedisNonceStore();
        return redisNonceStore;
    }
    
    /**
     * Keys and hash keys are written as plain strings, and values and hash values as JSON.
     */
    @Bean
    public RedisTemplate<String, Map<String, Object>> nonceRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
        log.info("nonceRedisTemplate");
        RedisTemplate<String, Map<String, Object>> template = new RedisTemplate<String, Map<String, Object>>();
        RedisSerializer<String> string = new StringRedisSerializer();
        // The serializer targets Map, so every stored value is read back as a map. The raw type is
        // what lets it serve as the serializer for Map<String, Object> values.
        FastJsonRedisSerializer<Map> fj = new FastJsonRedisSerializer<Map>(Map.class);
        template.setKeySerializer(string);
        template.setValueSerializer(fj);
        template.setHashKeySerializer(string);
        template.setHashValueSerializer(fj);
        template.setConnectionFactory(redisConnectionFactory);
        return template;
    }
}
