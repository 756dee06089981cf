/*
 * Builds the RedisTemplate that stores Service objects. Keys and hash keys go to Redis as plain
 * strings. Values and hash values are JSON written by FastJsonRedisSerializer bound to
 * Service.class, so whatever is written through this template must read back as a Service. It uses
 * the context's shared RedisConnectionFactory, like the other Redis templates.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.service.Service;

import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration("serviceRedisTemplateConfiguration")
public class ServiceRedisTemplateConfiguration {

    private static final Logger log = LoggerFactory.getLogger(ServiceRedisTemplateConfiguration.class);

    @Bean
    public RedisTemplate<String, Service> serviceRedisTemplate(RedisConnectionFactory redisConnectionFactory) throws UnknownHostException {
    	log.info("serviceRedisTemplate");
        RedisTemplate<String, Service> template = new RedisTemplate<String, Service>();

        RedisSerializer<String> string = new StringRedisSerializer();
        FastJsonRedisSerializer<Service> fj = new FastJsonRedisSerializer<Service>(Service.class);

        // Hash keys use the same string serializer as top-level keys, so hash field names stay
        // readable text.
        template.setKeySerializer(string);
        template.setValueSerializer(fj);
        template.setHashKeySerializer(string);
        template.setHashValueSerializer(fj);

        template.setConnectionFactory(redisConnectionFactory);
        return template;
    }
}
