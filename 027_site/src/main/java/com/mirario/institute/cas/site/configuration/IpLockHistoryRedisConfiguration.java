/*
 * Builds the RedisTemplate that stores IpLockHistory objects. Keys and hash keys are written as
 * plain strings, and values and hash values as JSON through a FastJson serializer bound to the
 * IpLockHistory class.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.lock.IpLockHistory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration("ipLockHistoryRedisConfiguration")
public class IpLockHistoryRedisConfiguration {

    private static final Logger log = LoggerFactory.getLogger(IpLockHistoryRedisConfiguration.class);

    @Bean
    public RedisTemplate<String, IpLockHistory> ipLockHistoryRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
        log.info("ipLockHistoryRedisTemplate");
        RedisTemplate<String, IpLockHistory> template = new RedisTemplate<String, IpLockHistory>();
        RedisSerializer<String> string = new StringRedisSerializer();
        // Bound to IpLockHistory.class, so stored JSON is read back as IpLockHistory instances.
        FastJsonRedisSerializer<IpLockHistory> fj = new FastJsonRedisSerializer<>(IpLockHistory.class);
        // All serializers are set before the template is returned, since RedisTemplate completes
        // its setup when Spring initialises the bean.
        template.setKeySerializer(string);
        template.setValueSerializer(fj);
        template.setHashKeySerializer(string);
        template.setHashValueSerializer(fj);
        template.setConnectionFactory(redisConnectionFactory);
        return template;
    }

}
