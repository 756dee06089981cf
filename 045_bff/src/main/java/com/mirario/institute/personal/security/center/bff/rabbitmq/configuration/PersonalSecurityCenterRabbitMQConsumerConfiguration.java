/*
 * Declares the broker-side topology for one inbound flow and the bean that consumes it. The
 * topology is a direct exchange, a queue, and a binding that joins them by routing key. It loads
 * under the same enable flag as the connection setup, and only once the
 * personalSecurityCenterContainerFactory bean exists, since the consumer's listener names that
 * factory. The declarations reach the broker through the RabbitAdmin.
 */
package com.mirario.institute.personal.security.center.bff.rabbitmq.configuration;

import com.rabbitmq.client.Channel;
import com.mirario.institute.personal.security.center.bff.rabbitmq.constants.ExchangeConstants;
import com.mirario.institute.personal.security.center.bff.rabbitmq.constants.QueueConstants;
import com.mirario.institute.personal.security.center.bff.rabbitmq.consumer.PersonalSecurityCenterRabbitMQConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Configuration("personalSecurityCenterRabbitMQConsumerConfiguration")
@ConditionalOnClass({ RabbitTemplate.class, Channel.class })
@ConditionalOnProperty(name = "personal-security-center.enabled", havingValue = "true", matchIfMissing = false)
@ConditionalOnBean(name = "personalSecurityCenterContainerFactory")
@DependsOn("personalSecurityCenterContainerFactory")
public class PersonalSecurityCenterRabbitMQConsumerConfiguration {
	
	private static final Logger log = LoggerFactory.getLogger(PersonalSecurityCenterRabbitMQConsumerConfiguration.class);

	@Bean(name = "personalSecurityCenterDirectExchange")
	public DirectExchange personalSecurityCenterDirectExchange() {
		// The name-only constructor gives a durable exchange that is not auto-deleted.
		return new DirectExchange(ExchangeConstants.PERSONAL_SECURITY_CENTER_DIRECT_EXCHANGE_NAME);
	}
	
	@Bean
	public Queue accountAppealAuditStatusChangeQueue() {
		// Durable, non-exclusive and not auto-deleted; the consumer listens on this same name.
		return new Queue(QueueConstants.ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_QUEUE_NAME);
	}
	
	private Binding bindingQueueToDirectExchange(Queue queue, DirectExchange directExchange, String routingKey) {
		// A direct exchange routes a message only when its key equals the binding key exactly.
		return BindingBuilder.bind(queue).to(directExchange).with(routingKey);
	}
	
	// The queue bean is matched by parameter name and the exchange by qualifier. A message reaches
	// the queue only when published to this exchange with that exact routing key.
	@Bean
	public Binding accountAppealAuditStatusChangeBinding(Queue accountAppealAuditStatusChangeQueue,
			@Qualifier(value = "personalSecurityCenterDirectExchange") DirectExchange personalSecurityCenterDirectExchange) {
		return bindingQueueToDirectExchange(accountAppealAuditStatusChangeQueue,
				personalSecurityCenterDirectExchange, QueueConstants.ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_ROUTING_KEY);
	}
	
	@Bean
	public PersonalSecurityCenterRabbitMQConsumer commonRabbitMQConsumer() {
		// Created with new but returned as a bean, so Spring still injects its @Autowired
		// publisher and finds its @RabbitListener method.
		PersonalSecurityCenterRabbitMQConsumer commonRabbitMQConsumer = new PersonalSecurityCenterRabbitMQConsumer();
		log.info("PersonalSecurityCenterRabbitMQConsumerConfiguration.commonRabbitMQConsumer is {}", commonRabbitMQConsumer);
		return commonRabbitMQConsumer;
	}
	
}
