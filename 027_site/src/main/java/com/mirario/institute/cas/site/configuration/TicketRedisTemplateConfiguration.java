/*
 * Provides the RedisTemplate for CAS Ticket objects, with string keys and Java-serialized values.
 * The Service and State templates store JSON, but this one stores JDK serialization bytes.
 */
package com.mirario.institute.cas.site.configuration;

import org.apereo.cas.ticket.Ticket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration("ticketRedisTemplateConfiguration")
public class TicketRedisTemplateConfiguration {

    private static final Logger log = LoggerFactory.getLogger(TicketRedisTemplateConfiguration.class);

    @Bean
    public RedisTemplate<String, Ticket> ticketRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
    	log.info("ticketRedisTemplate");
        RedisTemplate<String, Ticket> template = new RedisTemplate<String, Ticket>();

        RedisSerializer<String> string = new StringRedisSerializer();
        // JdkSerializationRedisSerializer writes only java.io.Serializable objects, so every
        // ticket and all that it references must be serializable. Incompatible changes to ticket
        // classes can also make bytes already stored unreadable.
        JdkSerializationRedisSerializer jdk = new JdkSerializationRedisSerializer();
		
		// 将序列化和反序列化的方式设置为JdkSerialization
        template.setKeySerializer(string);
        template.setValueSerializer(jdk);
        template.setHashKeySerializer(string);
        template.setHashValueSerializer(jdk);

        template.setConnectionFactory(redisConnectionFactory);
        
        return template;
    }
}
