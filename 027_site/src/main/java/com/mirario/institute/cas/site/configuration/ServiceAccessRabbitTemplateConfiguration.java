/*
 * Registers one RabbitTemplate bean named serviceAccessRabbitTemplate on the ConnectionFactory the
 * context provides. It sets no message converter, exchange or routing key, so callers get the
 * template's defaults.
 */
package com.mirario.institute.cas.site.configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Deprecated
@Configuration("serviceAccessRabbitTemplateConfiguration")
public class ServiceAccessRabbitTemplateConfiguration {

    private static final Logger log = LoggerFactory.getLogger(ServiceAccessRabbitTemplateConfiguration.class);

    @Bean(name = "serviceAccessRabbitTemplate")
    public RabbitTemplate serviceAccessRabbitTemplate(ConnectionFactory connectionFactory) {
    	// Logs once for each time the container builds the bean, which is once at startup for the
    	// default singleton scope.
    	log.info("serviceAccessRabbitTemplate");
        RabbitTemplate template = new RabbitTemplate(connectionFactory);
        return template;
    }

}
