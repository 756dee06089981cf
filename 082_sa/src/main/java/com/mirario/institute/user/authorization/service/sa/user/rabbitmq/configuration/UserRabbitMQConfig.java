/*
 * Builds a separate RabbitMQ setup for user messages. A caching connection factory is built from
 * the user-authorization-sa.user.rabbitmq properties. The template, admin and listener container
 * factory are each tied to it through the userConnectionFactory qualifier. The whole class loads
 * only when the Spring AMQP and RabbitMQ client classes are on the classpath and the
 * consumer.enabled property is exactly true. Distinct bean names let these beans sit beside any
 * other Rabbit connection setup in the context. The nested configuration turns on @RabbitListener
 * handling only if nothing has registered it already.
 */
package com.mirario.institute.user.authorization.service.sa.user.rabbitmq.configuration;

import com.rabbitmq.client.Channel;

import org.springframework.amqp.core.AcknowledgeMode;
import org.springframework.amqp.rabbit.annotation.EnableRabbit;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnClass({RabbitTemplate.class, Channel.class})
@ConditionalOnProperty(
        name = "user-authorization-sa.user.rabbitmq.consumer.enabled",
        havingValue = "true",
        matchIfMissing = false
)
@Configuration
public class UserRabbitMQConfig {

    // Host, username and password default to empty strings and the virtual host defaults to "/".
    // The connection timeout defaults to 1500, which CachingConnectionFactory reads as
    // milliseconds.
    @Bean(name = "userConnectionFactory")
    public CachingConnectionFactory userConnectionFactory(
            @Value("${user-authorization-sa.user.rabbitmq.host:}") String host,
            @Value("${user-authorization-sa.user.rabbitmq.port:}") int port,
            @Value("${user-authorization-sa.user.rabbitmq.username:}") String username,
            @Value("${user-authorization-sa.user.rabbitmq.password:}") String password,
            @Value("${user-authorization-sa.user.rabbitmq.virtual-host:/}") String virtualHost,
            @Value("${user-authorization-sa.user.rabbitmq.connection-timeout:1500}") int connectionTimeout,
            @Value("${user-authorization-sa.user.rabbitmq.publisher-confirms:false}") Boolean publisherConfirms,
            @Value("${user-authorization-sa.user.rabbitmq.publisher-returns:false}") Boolean publisherReturns
    ) {

        CachingConnectionFactory connectionFactory = new CachingConnectionFactory();
        connectionFactory.setHost(host);
        connectionFactory.setPort(port);
        connectionFactory.setUsername(username);
        connectionFactory.setPassword(password);
        connectionFactory.setVirtualHost(virtualHost);
        connectionFactory.setConnectionTimeout(connectionTimeout);
        // Publisher confirms and returns default to off. The template's confirm callback fires
        // only when confirms are on, and the return callback fires only when returns are on and
        // the message is mandatory.
        connectionFactory.setPublisherConfirms(publisherConfirms);
        connectionFactory.setPublisherReturns(publisherReturns);
        return connectionFactory;
    }

    @Bean(name = "userRabbitTemplate")
    public RabbitTemplate userRabbitTemplate(
            @Qualifier("userConnectionFactory") ConnectionFactory connectionFactory,
            @Value("${user-authorization-sa.user.rabbitmq.template.mandatory:false}") Boolean mandatory
    ) {

        RabbitTemplate userRabbitTemplate = new RabbitTemplate(connectionFactory);
        // With mandatory set, a message the broker cannot route is handed back to the return
        // callback instead of being silently dropped.
        userRabbitTemplate.setMandatory(mandatory);
        userRabbitTemplate.setConfirmCallback((correlationData, ack, s) -> {

        });
        userRabbitTemplate.setReturnCallback((message, code, s, exchange, routingKey) -> {

        });

        return userRabbitTemplate;
    }

    @Bean(name = "userRabbitAdmin")
    public RabbitAdmin userRabbitAdmin(
            @Qualifier("userConnectionFactory") ConnectionFactory connectionFactory
    ) {
        RabbitAdmin rabbitAdmin = new RabbitAdmin(connectionFactory);
        // Auto-startup makes the admin declare the Queue, Exchange and Binding beans in the
        // context on this connection once it opens.
        rabbitAdmin.setAutoStartup(true);
        return rabbitAdmin;
    }

    @Bean(name = "userContainerFactory")
    public SimpleRabbitListenerContainerFactory userContainerFactory(
            @Qualifier("userConnectionFactory") ConnectionFactory connectionFactory,
            @Value("${user-authorization-sa.user.rabbitmq.listener.simple.acknowledge-mode:manual}") String acknowledge,
            @Value("${user-authorization-sa.user.rabbitmq.listener.simple.prefetch:}") Integer prefetch
    ) {
        SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
        factory.setConnectionFactory(connectionFactory);
        // The mode string is upper-cased before AcknowledgeMode.valueOf, so "manual" becomes
        // MANUAL and "auto" becomes AUTO. Any other text throws IllegalArgumentException when the
        // bean is created. The default, manual, means each listener has to acknowledge its own
        // messages.
        factory.setAcknowledgeMode(AcknowledgeMode.valueOf(acknowledge.toUpperCase()));
        // An empty prefetch property binds to a null Integer, and the factory then leaves the
        // container's own prefetch default in place.
        factory.setPrefetchCount(prefetch);

        return factory;
    }

    // Enables @RabbitListener processing only when no annotation processor is registered yet
    @ConditionalOnMissingBean(name = "org.springframework.amqp.rabbit.config.internalRabbitListenerAnnotationProcessor")
    @EnableRabbit
    @Configuration
    protected static class EnableRabbitConfiguration {
    }

}
