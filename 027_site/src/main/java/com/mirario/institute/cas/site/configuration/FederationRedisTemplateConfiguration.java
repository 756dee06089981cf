/*
 * Builds the RedisTemplate that stores Federation objects. Keys and hash keys are written as plain
 * strings, and values and hash values as JSON through a FastJson serializer bound to the
 * Federation class.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.federation.Federation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration("federationRedisTemplateConfiguration")
public class FederationRedisTemplateConfiguration {

    private static final Logger log = LoggerFactory.getLogger(FederationRedisTemplateConfiguration.class);

    @Bean
    public RedisTemplate<String, Federation> federationRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
        log.info("federationRedisTemplate");
        RedisTemplate<String, Federation> template = new RedisTemplate<String, Federation>();
        RedisSerializer<String> string = new StringRedisSerializer();
        // A serializer bound to Federation.class, so values read back are turned into Federation
        // instances.
        FastJsonRedisSerializer<Federation> fj = new FastJsonRedisSerializer<>(Federation.class);
        // String keys keep Redis entries readable; hash keys use the same serializer so hash
        // entries follow the same format.
        template.setKeySerializer(string);
        template.setValueSerializer(fj);
        template.setHashKeySerializer(string);
        template.setHashValueSerializer(fj);
        // The connection factory is injected by Spring, for example the one supplied by the
        // RedisAutoConfiguration that RedisConfiguration imports.
        template.setConnectionFactory(redisConnectionFactory);
        return template;
    }

}
