/*
 * Declares the broker setup this service consumes for user-account jobs: three fanout exchanges
 * for save, delete and reset-password events, one queue per event, and one binding linking each
 * queue to its exchange. It loads only when user.rabbitmq.consumer.enabled is true and a bean
 * named userRabbitContainerFactory exists, and that factory is created before these beans. The
 * exchange, queue and binding beans are only declarations; a RabbitAdmin such as userRabbitAdmin
 * creates them on the broker. The consumer bean is registered here too.
 */
package com.mirario.institute.cas.site.rabbitmq.sender.user.consumer.configuration;

import com.rabbitmq.client.Channel;
import com.mirario.institute.cas.site.rabbitmq.sender.user.consumer.UserRabbitMQConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

/**
 * In the shown code userRabbitContainerFactory comes only from UserRabbitMQConfiguration, so
 * user.rabbitmq.enabled must also be true for this class to load.
 */
@ConditionalOnClass({RabbitTemplate.class, Channel.class})
@ConditionalOnProperty(name = "user.rabbitmq.consumer.enabled", havingValue = "true", matchIfMissing = false)
@ConditionalOnBean(name="userRabbitContainerFactory")
@DependsOn("userRabbitContainerFactory")
@Configuration("userRabbitMQConsumerConfiguration")
public class UserRabbitMQConsumerConfiguration {
	private static final Logger log = LoggerFactory.getLogger(UserRabbitMQConsumerConfiguration.class);
	
	// JOBS EXCHANGES START
	
	@Bean("jobsFanoutExchangeAccountUserSvc2JobsSave")
	public FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsSave() {
	   // A fanout exchange ignores routing keys and copies each message to every bound queue, so
	   // publishers only need to use this exchange name.
	   return new FanoutExchange("jobs.fanout.exchange.account-userSvc-2-jobs-save");
	}
	
	@Bean("jobsFanoutExchangeAccountUserSvc2JobsDelete")
	public FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsDelete() {
	   return new FanoutExchange("jobs.fanout.exchange.account-userSvc-2-jobs-delete");
	}
	
	@Bean("jobsFanoutExchangeAccountUserSvc2JobsResetPassword")
	public FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsResetPassword() {
	   return new FanoutExchange("jobs.fanout.exchange.account-userSvc-2-jobs-reset-password");
	}
	
	// JOBS EXCHANGES END

	// JOBS QUEUES START
	
	@Bean("accountUserSvc2JobsSaveQueue")
	public Queue accountUserSvc2JobsSaveQueue() {
		// new Queue(name) declares a durable, non-exclusive, non-auto-delete queue, so it outlives
		// broker restarts and consumer disconnects. The ".cas.server" suffix gives this subscriber
		// its own queue, so other queues bound to the same exchange each get their own copy.
		return new Queue("jobs.queue.account-userSvc-2-jobs-save.cas.server");
	}
	
	@Bean("accountUserSvc2JobsDeleteQueue")
	public Queue accountUserSvc2JobsDeleteQueue() {
		return new Queue("jobs.queue.account-userSvc-2-jobs-delete.cas.server");
	}
	
    @Bean("accountUserSvc2JobsResetPasswordQueue")
    public Queue accountUserSvc2JobsResetPasswordQueue() {
        return new Queue("jobs.queue.account-userSvc-2-jobs-reset-password.cas.server");
    }

	// JOBS QUEUES END
    
    // JOBS BINDINGS START
    
	@Bean
	public Binding accountUserSvc2JobsSaveBinding(
			@Qualifier("accountUserSvc2JobsSaveQueue") Queue accountUserSvc2JobsSaveQueue,
			@Qualifier("jobsFanoutExchangeAccountUserSvc2JobsSave") FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsSave) {
		// Binding to a fanout exchange takes no routing key, so to(...) returns the finished
		// Binding directly.
		return BindingBuilder.bind(accountUserSvc2JobsSaveQueue).to(jobsFanoutExchangeAccountUserSvc2JobsSave);
	}
	
	@Bean
	public Binding accountUserSvc2JobsDeleteBinding(
			@Qualifier("accountUserSvc2JobsDeleteQueue") Queue accountUserSvc2JobsDeleteQueue,
			@Qualifier("jobsFanoutExchangeAccountUserSvc2JobsDelete") FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsDelete) {
		return BindingBuilder.bind(accountUserSvc2JobsDeleteQueue).to(jobsFanoutExchangeAccountUserSvc2JobsDelete);
	}
	
	@Bean
	public Binding accountUserSvc2JobsResetPasswordBinding(
			@Qualifier("accountUserSvc2JobsResetPasswordQueue") Queue accountUserSvc2JobsResetPasswordQueue,
			@Qualifier("jobsFanoutExchangeAccountUserSvc2JobsResetPassword") FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsResetPassword) {
		return BindingBuilder.bind(accountUserSvc2JobsResetPasswordQueue).to(jobsFanoutExchangeAccountUserSvc2JobsResetPassword);
	}
	
	// JOBS BINDINGS END
	
	// JOBS CONSUMERS START
	
	@Bean
	public UserRabbitMQConsumer userRabbitMQConsumer() {
		UserRabbitMQConsumer userRabbitMQConsumer = new UserRabbitMQConsumer();
		// Logs the instance's toString, which shows when and whether this bean was created.
		log.info("UserRabbitMQConsumerConfiguration.userRabbitMQConsumer is {}", userRabbitMQConsumer);
		return userRabbitMQConsumer;
	}
	
	// JOBS CONSUMERS END
}
