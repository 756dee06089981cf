/*
 * Builds a dedicated RabbitMQ connection factory, template and admin for the authentication log
 * feature. They exist only when authx-log.enabled is exactly "true" and the Spring AMQP and
 * RabbitMQ client classes are on the classpath. The factory reads host, port, credentials and
 * virtual host from authx-log.rabbitmq.* properties, and the virtual host defaults to "/". The
 * template and the admin both take that factory by qualifier, so log traffic and declarations use
 * this connection rather than any other broker connection in the context.
 */
package com.mirario.institute.cas.site.authx.log.rabbitmq.configuration;

import com.rabbitmq.client.Channel;

import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass({RabbitTemplate.class, Channel.class})
@ConditionalOnProperty(name = "authx-log.enabled", havingValue = "true", matchIfMissing = false)
public class AuthxLogRabbitMQConfig {

    // The bean name is the qualifier that the template and admin below, and the producer's
    // injected template, depend on; renaming it breaks those lookups.
    @Bean(name = "authxLogConnectionFactory")
    public CachingConnectionFactory authxLogConnectionFactory(
            @Value("${authx-log.rabbitmq.host:}") String host,
            @Value("${authx-log.rabbitmq.port:}") int port,
            @Value("${authx-log.rabbitmq.username:}") String username,
            @Value("${authx-log.rabbitmq.password:}") String password,
            @Value("${authx-log.rabbitmq.virtual-host:/}") String virtualHost,
            @Value("${authx-log.rabbitmq.publisher-confirms:false}") Boolean publisherConfirms,
            @Value("${authx-log.rabbitmq.publisher-returns:false}") Boolean publisherReturns) {

        CachingConnectionFactory  connectionFactory = new CachingConnectionFactory();
        connectionFactory.setHost(host);
        connectionFactory.setPort(port);
        connectionFactory.setUsername(username);
        connectionFactory.setPassword(password);
        connectionFactory.setVirtualHost(virtualHost);

        /** 如果要进行消息回调，则这里必须要设置为true */
        connectionFactory.setPublisherConfirms(publisherConfirms);
        connectionFactory.setPublisherReturns(publisherReturns);
        return connectionFactory;
    }
    
    // Both confirm and return callbacks are registered here, so they only fire when the matching
    // publisher flags above are also enabled in properties.
    @Bean(name = "authxLogRabbitTemplate")
    public RabbitTemplate authxLogRabbitTemplate(
            @Qualifier("authxLogConnectionFactory") ConnectionFactory connectionFactory,
            @Value("${authx-log.rabbitmq.template.mandatory:false}") Boolean mandatory) {
        RabbitTemplate authxLogRabbitTemplate = new RabbitTemplate(connectionFactory);
        //设置开启Mandatory, 才能触发回调函数
        authxLogRabbitTemplate.setMandatory(mandatory);

        authxLogRabbitTemplate.setConfirmCallback((correlationData, ack, cause) -> {

        });

        authxLogRabbitTemplate.setReturnCallback((message, replyCode, replyText, exchange, routingKey) -> {

        });
        
        return authxLogRabbitTemplate;
    }

    @Bean(name = "authxLogRabbitAdmin")
    public RabbitAdmin authxLogRabbitAdmin(
            @Qualifier("authxLogConnectionFactory") ConnectionFactory connectionFactory) {
        RabbitAdmin rabbitAdmin = new RabbitAdmin(connectionFactory);
        // With auto-startup on, the admin declares every Exchange, Queue and Binding bean in the
        // context on the broker when this factory first opens a connection, which is how the log
        // exchange and queues come to exist.
        rabbitAdmin.setAutoStartup(true);
        
        return rabbitAdmin;
    }
}
