/*
 * Declares the RabbitMQ topology for log messages: one direct exchange, two queues, and a binding
 * for each queue whose routing key equals the queue name. It also registers the producer bean. It
 * has the same class and property conditions as AuthxLogRabbitMQConfig, and the bean name given in
 * @Configuration differs from the class name.
 */
package com.mirario.institute.cas.common.authx.log.rabbitmq.configuration;

import com.rabbitmq.client.Channel;
import com.mirario.institute.cas.common.authx.log.rabbitmq.producer.AuthxLogRabbitMQProducer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnClass({RabbitTemplate.class, Channel.class})
@ConditionalOnProperty(name = {"authx-log.enabled"},havingValue = "true", matchIfMissing = false)
@Configuration("authxLogRabbitMQConsumerConfiguration")
public class AuthxLogRabbitMQProducerConfiguration {

	private static final Logger log = LoggerFactory.getLogger(AuthxLogRabbitMQProducerConfiguration.class);

	@Bean(name = "authxLogDirectExchange")
	public DirectExchange authxLogDirectExchange(){
		return new DirectExchange("authx.log.direct.exchange");
	}

	@Bean
	public Queue adminOperateDetailLogCreateQueue() {
		// A queue built from only a name is durable, not exclusive and not auto-deleted.
		return new Queue("admin-operate-detail-log-create");
	}

	@Bean
	public Queue personalOperateDetailLogCreateQueue() {
		return new Queue("personal-operate-detail-log-create");
	}

	// Plain helper rather than a bean; each binding method passes its own routing key.
	private Binding bindingQueueToDirectExchange(Queue queue, DirectExchange directExchange, String routingKey){
		return BindingBuilder.bind(queue).to(directExchange).with(routingKey);
	}

	@Bean
	public Binding adminOperateDetailLogCreateBinding(Queue adminOperateDetailLogCreateQueue, @Qualifier("authxLogDirectExchange") DirectExchange authxLogDirectExchange){
		// The routing key must equal the key the producer sends with, or messages published to the
		// direct exchange match no queue.
		return bindingQueueToDirectExchange(adminOperateDetailLogCreateQueue, authxLogDirectExchange, "admin-operate-detail-log-create");
	}

	@Bean
	public Binding personalOperateDetailLogCreateBinding(Queue personalOperateDetailLogCreateQueue, @Qualifier("authxLogDirectExchange") DirectExchange authxLogDirectExchange){
		return bindingQueueToDirectExchange(personalOperateDetailLogCreateQueue, authxLogDirectExchange, "personal-operate-detail-log-create");
	}

	@Bean
	public AuthxLogRabbitMQProducer authxLogRabbitMQProducer() {
		// Created with new and no arguments; the startup log prints its toString.
		AuthxLogRabbitMQProducer authxLogRabbitMQProducer = new AuthxLogRabbitMQProducer();
		log.info("AuthxLogRabbitMQProducerConfiguration.authxLogRabbitMQProducer is {}", authxLogRabbitMQProducer);
		return authxLogRabbitMQProducer;
	}

}
