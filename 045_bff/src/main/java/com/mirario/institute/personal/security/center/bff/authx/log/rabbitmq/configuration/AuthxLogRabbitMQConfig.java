/*
 * Builds a dedicated RabbitMQ connection factory, template and admin for publishing authx log
 * messages. They load only when authx-log.enabled is "true" and the RabbitMQ client and Spring
 * AMQP template classes are on the classpath. The connection factory takes its host, port,
 * credentials, virtual host, timeout and publisher confirm and return flags from
 * authx-log.rabbitmq.* properties. The template and the admin are both wired to that factory by
 * the qualifier authxLogConnectionFactory, so publishing and declaring share its cached
 * connection.
 */
package com.mirario.institute.personal.security.center.bff.authx.log.rabbitmq.configuration;

import com.rabbitmq.client.Channel;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.connection.CorrelationData;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnClass({RabbitTemplate.class, Channel.class})
@ConditionalOnProperty(name = "authx-log.enabled", havingValue = "true", matchIfMissing = false)
@Configuration
public class AuthxLogRabbitMQConfig {

	// Defaults are virtual host "/", a connection timeout of 1500 milliseconds, and confirms and
	// returns off. Host, username and password default to empty strings.
	@Bean(name = "authxLogConnectionFactory")
    public CachingConnectionFactory authxLogConnectionFactory(
			@Value("${authx-log.rabbitmq.host:}") String host,
    		@Value("${authx-log.rabbitmq.port:}") int port,
    		@Value("${authx-log.rabbitmq.username:}") String username,
    		@Value("${authx-log.rabbitmq.password:}") String password,
    		@Value("${authx-log.rabbitmq.virtual-host:/}") String virtualHost,
    		@Value("${authx-log.rabbitmq.connection-timeout:1500}") int connectionTimeout,
    		@Value("${authx-log.rabbitmq.publisher-confirms:false}") Boolean publisherConfirms,
    		@Value("${authx-log.rabbitmq.publisher-returns:false}") Boolean publisherReturns) {
        CachingConnectionFactory connectionFactory = new CachingConnectionFactory();
        connectionFactory.setHost(host);
        connectionFactory.setPort(port);
        connectionFactory.setUsername(username);
        connectionFactory.setPassword(password);
        connectionFactory.setVirtualHost(virtualHost);
        connectionFactory.setConnectionTimeout(connectionTimeout);
        /** 如果要进行消息回调，则这里必须要设置为true */
        connectionFactory.setPublisherConfirms(publisherConfirms);
        // Returns only come back for unroutable messages when the template also sends with
        // mandatory set; see authxLogRabbitTemplate below.
        connectionFactory.setPublisherReturns(publisherReturns);
        return connectionFactory;
    }
        
    @Bean(name = "authxLogRabbitTemplate")
    public RabbitTemplate authxLogRabbitTemplate(
    		@Qualifier("authxLogConnectionFactory") ConnectionFactory connectionFactory,
    		@Value("${authx-log.rabbitmq.template.mandatory:false}") Boolean mandatory) {
        RabbitTemplate authxLogRabbitTemplate = new RabbitTemplate(connectionFactory);
        // With mandatory false, the broker drops a message that the exchange cannot route to any
        // queue instead of handing it back to the return callback.
        authxLogRabbitTemplate.setMandatory(mandatory);
        /** 如果消息没有到exchange,则confirm回调,ack=false；如果消息到达exchange,则confirm回调,ack=true */
        authxLogRabbitTemplate.setConfirmCallback((CorrelationData correlationData, boolean ack, String cause) -> {
        });
        /** 
         * exchange到queue成功,则不回调return；如果exchange到queue失败, 则回调return(需设置mandatory=true, 否则不回回调,消息就丢了)
         */
        authxLogRabbitTemplate.setReturnCallback((Message message, int replyCode, String replyText, String exchange, String routingKey) -> {
        });
        return authxLogRabbitTemplate;
    }
    
    
    /**
     * 管理队列信息
     */
    @Bean(name = "authxLogRabbitAdmin")
    public RabbitAdmin authxLogRabbitAdmin(
    		@Qualifier("authxLogConnectionFactory") ConnectionFactory connectionFactory) {
     RabbitAdmin rabbitAdmin = new RabbitAdmin(connectionFactory);
     // With auto-startup on, the admin declares the context's exchange, queue and binding beans on
     // the broker when this factory first opens a connection.
     rabbitAdmin.setAutoStartup(true);
     return rabbitAdmin;
    }

}
