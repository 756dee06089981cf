/*
 * Deprecated configuration that exposes a RabbitTemplate named ssoLoginRabbitTemplate over the
 * container's RabbitMQ connection factory.
 */
package com.mirario.institute.cas.site.configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Deprecated
@Configuration("ssoLoginRabbitTemplateConfiguration")
public class SSOLoginRabbitTemplateConfiguration {

    private static final Logger log = LoggerFactory.getLogger(SSOLoginRabbitTemplateConfiguration.class);

    @Bean(name = "ssoLoginRabbitTemplate")
    public RabbitTemplate ssoLoginRabbitTemplate(ConnectionFactory connectionFactory) {
        log.info("ssoLoginRabbitTemplate");
        // No exchange, routing key or converter is set here, so RabbitTemplate's defaults apply.
        RabbitTemplate template = new RabbitTemplate(connectionFactory);
        return template;
    }

}
