/*
 * Deprecated configuration that exposes a RabbitTemplate named ssoLogoutRabbitTemplate over the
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
@Configuration("ssoLogoutRabbitTemplateConfiguration")
public class SSOLogoutRabbitTemplateConfiguration {

    private static final Logger log = LoggerFactory.getLogger(SSOLogoutRabbitTemplateConfiguration.class);

    @Bean(name = "ssoLogoutRabbitTemplate")
    public RabbitTemplate ssoLogoutRabbitTemplate(ConnectionFactory connectionFactory) {
        log.info("ssoLogoutRabbitTemplate");
        // No exchange, routing key or converter is set here, so RabbitTemplate's defaults apply.
        RabbitTemplate template = new RabbitTemplate(connectionFactory);
        return template;
    }

}
