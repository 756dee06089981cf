/*
 * Deprecated configuration that exposes a RabbitTemplate named localAuthenticationRabbitTemplate
 * over the container's RabbitMQ connection factory.
 */
package com.mirario.institute.cas.site.configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Deprecated
@Configuration("localAuthenticationRabbitTemplateConfiguration")
public class LocalAuthenticationRabbitTemplateConfiguration {

    private static final Logger log = LoggerFactory.getLogger(LocalAuthenticationRabbitTemplateConfiguration.class);

    @Bean(name = "localAuthenticationRabbitTemplate")
    public RabbitTemplate localAuthenticationRabbitTemplate(ConnectionFactory connectionFactory) {
        log.info("localAuthenticationRabbitTemplate");
        // Only the connection factory is set, so the template keeps RabbitTemplate's defaults for
        // exchange, routing key and message conversion.
        RabbitTemplate template = new RabbitTemplate(connectionFactory);
        return template;
    }

}
