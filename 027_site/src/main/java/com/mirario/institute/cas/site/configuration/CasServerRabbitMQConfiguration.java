/*
 * Builds this server's RabbitMQ connection from the standard Spring Boot rabbit properties and
 * exposes it together with a template, an admin and a direct exchange. The template and the admin
 * both ask for the factory by the bean name "connectionFactory", so renaming that bean breaks
 * both. By default a RabbitAdmin declares the exchange beans in the context on the broker when it
 * connects.
 */
package com.mirario.institute.cas.site.configuration;

import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.amqp.RabbitProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

import com.mirario.institute.cas.core.constants.ExchangeNames;

/**
 * The CAS server's own RabbitMQ connection ("spring.rabbitmq.*"), next to the authx-log and user
 * ones: the template the login, SSO and service-access senders publish with, to "direct-exchange".
 */
@Configuration("casServerRabbitMQConfiguration")
@EnableConfigurationProperties(RabbitProperties.class)
public class CasServerRabbitMQConfiguration {

	@Primary
	@Bean(name = "connectionFactory")
	public CachingConnectionFactory connectionFactory(RabbitProperties rabbitProperties) {
		CachingConnectionFactory connectionFactory = new CachingConnectionFactory(rabbitProperties.determineHost(),
				rabbitProperties.determinePort());
		connectionFactory.setUsername(rabbitProperties.determineUsername());
		connectionFactory.setPassword(rabbitProperties.determinePassword());
		// The virtual host is set only when one is configured; otherwise the factory keeps its own
		// default.
		if (rabbitProperties.determineVirtualHost() != null) {
			connectionFactory.setVirtualHost(rabbitProperties.determineVirtualHost());
		}
		return connectionFactory;
	}

	@Bean(name = "casServerRabbitTemplate")
	public RabbitTemplate casServerRabbitTemplate(@Qualifier("connectionFactory") ConnectionFactory connectionFactory) {
		return new RabbitTemplate(connectionFactory);
	}

	@Bean(name = "casServerRabbitAdmin")
	public RabbitAdmin casServerRabbitAdmin(@Qualifier("connectionFactory") ConnectionFactory connectionFactory) {
		return new RabbitAdmin(connectionFactory);
	}

	@Bean
	public DirectExchange casServerDirectExchange() {
		// The exchange is durable, so it survives a broker restart, and it is not auto-deleted
		// when its last binding goes; its name comes from ExchangeNames.
		return new DirectExchange(ExchangeNames.EXCHANGE_NAME_DIRECT, true, false);
	}

}
