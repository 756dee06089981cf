/*
 * Declares the RabbitMQ layout for security events: four named durable queues, one direct
 * exchange, and a binding from each queue to that exchange under its own routing key. It also
 * registers four receiver beans, each logging its name when Spring creates it. A message published
 * to direct-exchange reaches a queue only when its routing key equals that queue's binding key
 * exactly.
 */
package com.mirario.institute.cas.security.engine.configuration;

import com.mirario.institute.cas.security.engine.rabbitmq.receiver.LocalAuthenticationFailedEventReceiver;
import com.mirario.institute.cas.security.engine.rabbitmq.receiver.LocalAuthenticationSucceededEventReceiver;
import com.mirario.institute.cas.security.engine.rabbitmq.receiver.LocalSSOLogEventReceiver;
import com.mirario.institute.cas.security.engine.rabbitmq.receiver.LocalServiceAccessEventReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class EventConfiguration {

    private static final Logger log = LoggerFactory.getLogger(EventConfiguration.class);

    @Bean
    public Queue localAuthenticationSucceededQueue() {
        // The one-argument Queue constructor makes a durable, non-exclusive queue that is not
        // auto-deleted, so the queue itself survives a broker restart.
        return new Queue("local-authentication-succeeded");
    }

    @Bean
    public Queue localAuthenticationFailedQueue() {
        return new Queue("local-authentication-failed");
    }

    @Bean
    public Queue ssoLogQueue() {
        return new Queue("sso-log");
    }

    @Bean
    public Queue serviceAccessQueue() {
        return new Queue("service-access");
    }

    @Bean
    public DirectExchange directExchange() {
        return new DirectExchange("direct-exchange");
    }

    @Bean
    Binding bindingLocalAuthenticationSucceededQueueDirect(Queue localAuthenticationSucceededQueue, DirectExchange directExchange) {
        // For example, a message sent to direct-exchange with key local.authentication.succeeded
        // lands only in local-authentication-succeeded. A key such as local.authentication matches
        // none of these bindings.
        return BindingBuilder.bind(localAuthenticationSucceededQueue).to(directExchange).with("local.authentication.succeeded");
    }

    @Bean
    Binding bindingLocalAuthenticationFailedQueueDirect(Queue localAuthenticationFailedQueue, DirectExchange directExchange) {
        return BindingBuilder.bind(localAuthenticationFailedQueue).to(directExchange).with("local.authentication.failed");
    }

    @Bean
    Binding bindingSSOLogQueueDirect(Queue ssoLogQueue, DirectExchange directExchange) {
        return BindingBuilder.bind(ssoLogQueue).to(directExchange).with("sso.log");
    }

    @Bean
    Binding bindingServiceAccessQueueDirect(Queue serviceAccessQueue, DirectExchange directExchange) {
        return BindingBuilder.bind(serviceAccessQueue).to(directExchange).with("service.access");
    }

    @Bean
    public LocalAuthenticationSucceededEventReceiver localAuthenticationSucceededEventReceiver() {
        log.info("localAuthenticationSucceededEventReceiver");
        return new LocalAuthenticationSucceededEventReceiver();
    }

    @Bean
    public LocalAuthenticationFailedEventReceiver localAuthenticationFailedEventReceiver() {
        log.info("localAuthenticationFailedEventReceiver");
        return new LocalAuthenticationFailedEventReceiver();
    }

    @Bean
    public LocalSSOLogEventReceiver localSSOLogEventReceiver() {
        log.info("localSSOLogEventReceiver");
        return new LocalSSOLogEventReceiver();
    }

    @Bean
    public LocalServiceAccessEventReceiver localServiceAccessEventReceiver() {
        log.info("localServiceAccessEventReceiver");
        return new LocalServiceAccessEventReceiver();
    }

}
