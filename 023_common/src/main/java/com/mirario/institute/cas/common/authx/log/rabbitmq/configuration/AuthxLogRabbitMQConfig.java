/*
 * Builds a separate RabbitMQ connection factory, template and admin for log traffic. All three
 * exist only when RabbitTemplate and Channel are on the classpath and authx-log.enabled is exactly
 * "true"; if the property is missing, nothing is created. The template and the admin take the
 * connection factory by qualifier, so log messages and declarations go to the broker set by the
 * authx-log.rabbitmq.* properties and not through any other connection factory.
 */
package com.mirario.institute.cas.common.authx.log.rabbitmq.configuration;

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

@ConditionalOnClass({RabbitTemplate.class, Channel.class})
@ConditionalOnProperty(name = {"authx-log.enabled"},havingValue = "true", matchIfMissing = false)
@Configuration
public class AuthxLogRabbitMQConfig {

	@Bean(name = "authxLogConnectionFactory")
	public CachingConnectionFactory authxLogConnectionFactory(
			@Value("${authx-log.rabbitmq.host:}") String host,
			@Value("${authx-log.rabbitmq.port:}") int port,
			@Value("${authx-log.rabbitmq.username:}") String username,
			@Value("${authx-log.rabbitmq.password:}") String password,
			@Value("${authx-log.rabbitmq.connection-timeout:1500}") int connectionTimeout,
			@Value("${authx-log.rabbitmq.virtual-host:/}") String virtualHost,
			@Value("${authx-log.rabbitmq.publisher-confirms:false}") Boolean publisherConfirms,
			@Value("${authx-log.rabbitmq.publisher-returns:false}") Boolean publisherReturns
	) {
		CachingConnectionFactory connectionFactory = new CachingConnectionFactory();
		connectionFactory.setHost(host);
		connectionFactory.setPort(port);
		connectionFactory.setUsername(username);
		connectionFactory.setPassword(password);
		connectionFactory.setVirtualHost(virtualHost);
		connectionFactory.setConnectionTimeout(connectionTimeout);
		// Confirms and returns only reach the template callbacks when these are enabled; both
		// default to off.
		connectionFactory.setPublisherConfirms(publisherConfirms);
		connectionFactory.setPublisherReturns(publisherReturns);
		return connectionFactory;
	}
	
	@Bean(name = "authxLogRabbitTemplate")
	public RabbitTemplate authxLogRabbitTemplate(@Qualifier("authxLogConnectionFactory") ConnectionFactory connectionFactory,
			@Value("${authx-log.rabbitmq.template.mandatory:false}") Boolean mandatory) {
		RabbitTemplate authxLogRabbitTemplate = new RabbitTemplate(connectionFactory);
		// With mandatory set, the broker hands back messages that match no queue instead of
		// dropping them, which needs publisher returns to be enabled.
		authxLogRabbitTemplate.setMandatory(mandatory);
		// The confirm and return callbacks do nothing, so acks, nacks and returned messages are
		// received but ignored.
		authxLogRabbitTemplate.setConfirmCallback((correlationData, ack, s) -> {});
		authxLogRabbitTemplate.setReturnCallback((message, code, s, exchange, routingKey) -> {});
		return authxLogRabbitTemplate;
	}
	
	@Bean(name = "authxLogRabbitAdmin")
	public RabbitAdmin authxLogRabbitAdmin(@Qualifier("authxLogConnectionFactory") ConnectionFactory connectionFactory) {
		RabbitAdmin rabbitAdmin = new RabbitAdmin(connectionFactory);
		// On connecting, the admin declares the context's Exchange, Queue and Binding beans on
		// this broker, which is how the log queues and exchange come to exist.
		rabbitAdmin.setAutoStartup(true);
		return rabbitAdmin;
	}
	
}
