/*
 * Builds a separate RabbitMQ client setup for user messaging, loaded only when
 * user.rabbitmq.enabled is true and the Spring AMQP and RabbitMQ client classes are on the
 * classpath. One caching connection factory, configured from user.rabbitmq.* properties, is
 * injected by qualifier into the send template, the admin and the listener container factory, so
 * all three use the same broker and virtual host. The container factory gets a fixed bean name so
 * listeners can pick it. The nested class turns on listener annotation processing only when
 * nothing else has.
 */
package com.mirario.institute.cas.site.rabbitmq.sender.user.consumer.configuration;

import com.rabbitmq.client.Channel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
@ConditionalOnProperty(name = "user.rabbitmq.enabled", havingValue = "true", matchIfMissing = false)
@Configuration("userRabbitMQConfiguration")
public class UserRabbitMQConfiguration {
	private static final Logger log = LoggerFactory.getLogger(UserRabbitMQConfiguration.class);
	
    // Host, port and credentials have no usable defaults and must come from properties; the
    // virtual host falls back to "/" and both publisher flags to false.
    @Bean(name = "userRabbitConnectionFactory")
    public CachingConnectionFactory userRabbitConnectionFactory(
    		@Value("${user.rabbitmq.host:}") String host,
    		@Value("${user.rabbitmq.port:}") int port,
    		@Value("${user.rabbitmq.username:}") String username,
    		@Value("${user.rabbitmq.password:}") String password,
    		@Value("${user.rabbitmq.virtual-host:/}") String virtualHost,
    		@Value("${user.rabbitmq.publisher-confirms:false}") Boolean publisherConfirms,
    		@Value("${user.rabbitmq.publisher-returns:false}") Boolean publisherReturns
    		) {
    	log.info("UserRabbitMQConfiguration.userRabbitConnectionFactory");
    	
        // A CachingConnectionFactory shares one connection and caches channels on it, so every
        // bean below reuses the same broker connection.
        CachingConnectionFactory connectionFactory = new CachingConnectionFactory();
        connectionFactory.setHost(host);
        connectionFactory.setPort(port);
        connectionFactory.setUsername(username);
        connectionFactory.setPassword(password);
        connectionFactory.setVirtualHost(virtualHost);
        
        // Confirms and returns must be on at the connection factory, or the template's confirm and
        // return callbacks are never invoked.
        connectionFactory.setPublisherConfirms(publisherConfirms);
        connectionFactory.setPublisherReturns(publisherReturns);
        
        return connectionFactory;
    }

    /**
     * need a userRabbitTemplate to send user rabbitmq message.
     */
    @Bean(name = "userRabbitTemplate")
    public RabbitTemplate userRabbitTemplate(
    		@Qualifier("userRabbitConnectionFactory") ConnectionFactory connectionFactory,
    		@Value("${user.rabbitmq.template.mandatory:false}") Boolean mandatory
    		) {
    	log.info("UserRabbitMQConfiguration.userRabbitTemplate");
    	
        // The template is bound to the user connection factory by qualifier rather than to any
        // default factory in the context.
        RabbitTemplate userRabbitTemplate = new RabbitTemplate(connectionFactory);
        // With mandatory true, the broker hands back messages that no queue accepts instead of
        // dropping them; they reach the return callback only if publisher returns are also
        // enabled.
        userRabbitTemplate.setMandatory(mandatory);
        userRabbitTemplate.setConfirmCallback((correlationData, ack, s) -> {
        });
        userRabbitTemplate.setReturnCallback((message, code, s, exchange, routingKey) -> {
        });
        return userRabbitTemplate;
    }

    @Bean(name = "userRabbitAdmin")
    public RabbitAdmin userRabbitAdmin(
    		@Qualifier("userRabbitConnectionFactory") ConnectionFactory connectionFactory
    		) {
        // With auto-startup on, the admin declares the Exchange, Queue and Binding beans in the
        // context on the broker each time the user connection opens.
        RabbitAdmin rabbitAdmin = new RabbitAdmin(connectionFactory);
        rabbitAdmin.setAutoStartup(true);
        return rabbitAdmin;
    }
    
    @Bean(name = "userRabbitContainerFactory")
    public SimpleRabbitListenerContainerFactory userRabbitContainerFactory(
    		@Qualifier("userRabbitConnectionFactory") ConnectionFactory connectionFactory,
    		@Value("${user.rabbitmq.listener.simple.acknowledge-mode:manual}") String acknowledge,
    		@Value("${user.rabbitmq.listener.simple.prefetch:1}") Integer prefetch
    		) {
    	
    	SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
    	factory.setConnectionFactory(connectionFactory);
        // The property is upper-cased before the enum lookup, so "manual" becomes MANUAL; a value
        // that matches no AcknowledgeMode constant throws IllegalArgumentException and this bean
        // is not created.
        factory.setAcknowledgeMode(AcknowledgeMode.valueOf(acknowledge.toUpperCase()));
        // The default prefetch of 1 lets each consumer hold one unacknowledged message, so under
        // manual mode the next delivery waits until the current one is acked.
        factory.setPrefetchCount(prefetch);
        return factory;
    }

    // @EnableRabbit is applied only if the internal listener annotation processor bean is absent,
    // which keeps it from being registered twice when another configuration has already enabled
    // it.
    @Configuration
    @EnableRabbit
    @ConditionalOnMissingBean(name = "org.springframework.amqp.rabbit.config.internalRabbitListenerAnnotationProcessor")
    protected static class EnableRabbitConfiguration {

    }

}
