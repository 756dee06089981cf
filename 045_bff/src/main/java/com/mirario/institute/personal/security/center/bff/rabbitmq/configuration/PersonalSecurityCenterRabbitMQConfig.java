/*
 * Builds a separate RabbitMQ setup for the personal security center, active only when
 * personal-security-center.enabled is true. It makes one caching connection factory from
 * personal-security-center.rabbitmq.* properties. A template, an admin and a listener container
 * factory all take that factory by qualifier. The admin declares the context's exchange, queue and
 * binding beans on this connection. @RabbitListener methods name the container factory to consume
 * through it.
 */
package com.mirario.institute.personal.security.center.bff.rabbitmq.configuration;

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

/**
 * Both the Spring AMQP template class and the RabbitMQ client class must be on the classpath, and
 * a missing enabled property counts as false.
 */
@Configuration
@ConditionalOnClass({ RabbitTemplate.class, Channel.class })
@ConditionalOnProperty(name = "personal-security-center.enabled", havingValue = "true", matchIfMissing = false)
public class PersonalSecurityCenterRabbitMQConfig {

	// The bean name is the qualifier the other beans use, which keeps this connection apart from
	// any default one. Port has an empty default, so it must be set for the int conversion to
	// succeed. Virtual host falls back to "/" and both publisher flags fall back to false.
	@Bean(name = "personalSecurityCenterConnectionFactory")
	public CachingConnectionFactory personalSecurityCenterConnectionFactory(
			@Value("${personal-security-center.rabbitmq.host:}") String host,
			@Value("${personal-security-center.rabbitmq.port:}") int port,
			@Value("${personal-security-center.rabbitmq.username:}") String username,
			@Value("${personal-security-center.rabbitmq.password:}") String password,
			@Value("${personal-security-center.rabbitmq.virtual-host:/}") String virtualHost,
			@Value("${personal-security-center.rabbitmq.publisher-confirms:false}") Boolean publisherConfirms,
            @Value("${personal-security-center.rabbitmq.publisher-returns:false}") Boolean publisherReturns) {
		CachingConnectionFactory connectionFactory = new CachingConnectionFactory();
		connectionFactory.setHost(host);
		connectionFactory.setPort(port);
		connectionFactory.setUsername(username);
		connectionFactory.setPassword(password);
		connectionFactory.setVirtualHost(virtualHost);
		connectionFactory.setPublisherConfirms(publisherConfirms);
		connectionFactory.setPublisherReturns(publisherReturns);
		return connectionFactory;
	}
	
	@Bean(name = "personalSecurityCenterRabbitTemplate")
	public RabbitTemplate personalSecurityCenterRabbitTemplate(
			@Qualifier("personalSecurityCenterConnectionFactory") ConnectionFactory connectionFactory,
			@Value("${personal-security-center.rabbitmq.template.mandatory:false}") Boolean mandatory) {
		RabbitTemplate personalSecurityCenterRabbitTemplate = new RabbitTemplate(connectionFactory);
		// Mandatory asks the broker to hand back unroutable messages. They reach the return
		// callback only if publisher returns is also on for the connection factory.
		personalSecurityCenterRabbitTemplate.setMandatory(mandatory);
		personalSecurityCenterRabbitTemplate.setConfirmCallback((correlationData, ack, s) -> {

		});
		personalSecurityCenterRabbitTemplate.setReturnCallback((message, code, s, exchange, routingKey) -> {
		});

		return personalSecurityCenterRabbitTemplate;
	}

	@Bean(name = "personalSecurityCenterRabbitAdmin")
	public RabbitAdmin personalSecurityCenterRabbitAdmin(
			@Qualifier("personalSecurityCenterConnectionFactory") ConnectionFactory connectionFactory) {
		RabbitAdmin rabbitAdmin = new RabbitAdmin(connectionFactory);
		// With auto-startup, the admin declares every Exchange, Queue and Binding bean of the
		// context when this connection first opens, including those in the consumer configuration.
		rabbitAdmin.setAutoStartup(true);
		return rabbitAdmin;
	}

	// Neither listener property has a usable default. Acknowledge mode is upper-cased and looked
	// up by constant name, so "manual" gives MANUAL, while an empty or unknown value makes valueOf
	// throw. Prefetch is unboxed to int, so it must be present.
	@Bean(name = "personalSecurityCenterContainerFactory")
    public SimpleRabbitListenerContainerFactory personalSecurityCenterContainerFactory(
            @Qualifier("personalSecurityCenterConnectionFactory") ConnectionFactory connectionFactory,
            @Value("${personal-security-center.rabbitmq.listener.simple.acknowledge-mode:}") String acknowledge,
            @Value("${personal-security-center.rabbitmq.listener.simple.prefetch:}") Integer prefetch) {
        SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
        factory.setConnectionFactory(connectionFactory);
        factory.setAcknowledgeMode(AcknowledgeMode.valueOf(acknowledge.toUpperCase()));
        factory.setPrefetchCount(prefetch);
        return factory;
    }

	// Registers @RabbitListener processing only when no other @EnableRabbit has already added the
	// annotation processor, so it is never registered twice.
	@Configuration
    @EnableRabbit
    @ConditionalOnMissingBean(name = "org.springframework.amqp.rabbit.config.internalRabbitListenerAnnotationProcessor")
    protected static class EnableRabbitConfiguration { }

}
