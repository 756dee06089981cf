/*
 * Declares the RabbitMQ exchanges, queues and listener beans through which this service receives
 * account, group and account-group change events. Each of the six fanout exchanges gets one queue
 * whose name ends in user-authorization-sa, joined by one Binding, so every message published to
 * an exchange is copied into this service's queue whatever its routing key. The three consumer
 * beans then read those queues by name, so their @RabbitListener queue strings must stay identical
 * to the names declared here. Nothing here is registered unless both class-level conditions hold.
 */
package com.mirario.institute.user.authorization.service.sa.user.rabbitmq.configuration;

import com.rabbitmq.client.Channel;
import com.mirario.institute.user.authorization.service.sa.user.rabbitmq.consumer.AccountGroupUserRabbitMQConsumer;
import com.mirario.institute.user.authorization.service.sa.user.rabbitmq.consumer.AccountUserRabbitMQConsumer;
import com.mirario.institute.user.authorization.service.sa.user.rabbitmq.consumer.GroupUserRabbitMQConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * RabbitTemplate and the RabbitMQ client Channel must both be on the classpath, and the property
 * below must equal "true". Because matchIfMissing is false, an absent property disables every bean
 * in this class, including the three listeners.
 */
@ConditionalOnClass({RabbitTemplate.class, Channel.class})
@ConditionalOnProperty(name = "user-authorization-sa.user.rabbitmq.consumer.enabled", havingValue = "true", matchIfMissing = false)
@Configuration("userRabbitMQConsumerConfiguration")
public class UserRabbitMQConsumerConfiguration {
	private static final Logger log = LoggerFactory.getLogger(UserRabbitMQConsumerConfiguration.class);
	
	// Each exchange name must match the name the publishing side sends to. new
	// FanoutExchange(name) makes a durable exchange that is not auto-deleted, so it survives
	// broker restarts.
	@Bean("jobsFanoutExchangeAccountUserSvc2JobsSave")
	public FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsSave() {
		return new FanoutExchange("jobs.fanout.exchange.account-userSvc-2-jobs-save");
	}

	@Bean("jobsFanoutExchangeAccountUserSvc2JobsDelete")
	public FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsDelete() {
		return new FanoutExchange("jobs.fanout.exchange.account-userSvc-2-jobs-delete");
	}
	
	@Bean("jobsFanoutExchangeGroupUserSvc2JobsSave")
	public FanoutExchange jobsFanoutExchangeGroupUserSvc2JobsSave() {
		return new FanoutExchange("jobs.fanout.exchange.group-userSvc-2-jobs-save");
	}

	@Bean("jobsFanoutExchangeGroupUserSvc2JobsDelete")
	public FanoutExchange jobsFanoutExchangeGroupUserSvc2JobsDelete() {
		return new FanoutExchange("jobs.fanout.exchange.group-userSvc-2-jobs-delete");
	}
	
	@Bean("jobsFanoutExchangeAccountGroupUserSvc2JobsAdd")
	public FanoutExchange jobsFanoutExchangeAccountGroupUserSvc2JobsAdd() {
		return new FanoutExchange("jobs.fanout.exchange.account-group-userSvc-2-jobs-add");
	}
	
	@Bean("jobsFanoutExchangeAccountGroupUserSvc2JobsDel")
	public FanoutExchange jobsFanoutExchangeAccountGroupUserSvc2JobsDel() {
		return new FanoutExchange("jobs.fanout.exchange.account-group-userSvc-2-jobs-del");
	}
	
	
	// Queue(name) is durable, non-exclusive and not auto-deleted, so messages wait here while the
	// service is down. The user-authorization-sa suffix keeps this queue apart from any other
	// queue bound to the same exchange, and each bound queue receives its own copy.
	@Bean("accountUserSvc2JobsSaveQueue")
	public Queue accountUserSvc2JobsSaveQueue() {
		return new Queue("jobs.queue.account-userSvc-2-jobs-save.user-authorization-sa");
	}
	
	@Bean("accountUserSvc2JobsDeleteQueue")
	public Queue accountUserSvc2JobsDeleteQueue() {
		return new Queue("jobs.queue.account-userSvc-2-jobs-delete.user-authorization-sa");
	}

	// The qualifiers are required because the context holds six FanoutExchange and six Queue
	// beans, and injection by type alone would be ambiguous and fail at startup. Fanout bindings
	// ignore routing keys, so every message on the exchange reaches the queue.
	@Bean
	public Binding accountUserSvc2JobsSaveBinding(@Qualifier("accountUserSvc2JobsSaveQueue") Queue accountUserSvc2JobsSaveQueue,
			@Qualifier("jobsFanoutExchangeAccountUserSvc2JobsSave") FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsSave) {
		return BindingBuilder
				.bind(accountUserSvc2JobsSaveQueue)
				.to(jobsFanoutExchangeAccountUserSvc2JobsSave);
	}
	
	@Bean
	public Binding accountUserSvc2JobsDeleteBinding(@Qualifier("accountUserSvc2JobsDeleteQueue") Queue accountUserSvc2JobsDeleteQueue,
			@Qualifier("jobsFanoutExchangeAccountUserSvc2JobsDelete") FanoutExchange jobsFanoutExchangeAccountUserSvc2JobsDelete) {
		return BindingBuilder
				.bind(accountUserSvc2JobsDeleteQueue)
				.to(jobsFanoutExchangeAccountUserSvc2JobsDelete);
	}
	
	// Group save and delete queues follow the same pattern, with one durable queue per exchange
	// and the same service suffix.
	@Bean("groupUserSvc2JobsSaveQueue")
	public Queue groupUserSvc2JobsSaveQueue() {
		return new Queue("jobs.queue.group-userSvc-2-jobs-save.user-authorization-sa");
	}
	
	@Bean("groupUserSvc2JobsDeleteQueue")
	public Queue groupUserSvc2JobsDeleteQueue() {
		return new Queue("jobs.queue.group-userSvc-2-jobs-delete.user-authorization-sa");
	}

	@Bean
	public Binding groupUserSvc2JobsSaveBinding(@Qualifier("groupUserSvc2JobsSaveQueue") Queue groupUserSvc2JobsSaveQueue,
			@Qualifier("jobsFanoutExchangeGroupUserSvc2JobsSave") FanoutExchange jobsFanoutExchangeGroupUserSvc2JobsSave) {
		return BindingBuilder
				.bind(groupUserSvc2JobsSaveQueue)
				.to(jobsFanoutExchangeGroupUserSvc2JobsSave);
	}
	
	@Bean
	public Binding groupUserSvc2JobsDeleteBinding(@Qualifier("groupUserSvc2JobsDeleteQueue") Queue groupUserSvc2JobsDeleteQueue,
			@Qualifier("jobsFanoutExchangeGroupUserSvc2JobsDelete") FanoutExchange jobsFanoutExchangeGroupUserSvc2JobsDelete) {
		return BindingBuilder
				.bind(groupUserSvc2JobsDeleteQueue)
				.to(jobsFanoutExchangeGroupUserSvc2JobsDelete);
	}
	
	// These names must equal the queue strings in receiveAccountGroupUserSvc2JobsAdd and
	// receiveAccountGroupUserSvc2JobsDel.
	@Bean("accountGroupUserSvc2JobsAddQueue")
	public Queue accountGroupUserSvc2JobsAddQueue() {
		return new Queue("jobs.queue.account-group-userSvc-2-jobs-add.user-authorization-sa");
	}
	
	@Bean("accountGroupUserSvc2JobsDelQueue")
	public Queue accountGroupUserSvc2JobsDelQueue() {
		return new Queue("jobs.queue.account-group-userSvc-2-jobs-del.user-authorization-sa");
	}

	@Bean
	public Binding accountGroupUserSvc2JobsAddBinding(@Qualifier("accountGroupUserSvc2JobsAddQueue") Queue accountGroupUserSvc2JobsAddQueue,
			@Qualifier("jobsFanoutExchangeAccountGroupUserSvc2JobsAdd") FanoutExchange jobsFanoutExchangeAccountGroupUserSvc2JobsAdd) {
		return BindingBuilder
				.bind(accountGroupUserSvc2JobsAddQueue)
				.to(jobsFanoutExchangeAccountGroupUserSvc2JobsAdd);
	}
	
	@Bean
	public Binding accountGroupUserSvc2JobsDelBinding(@Qualifier("accountGroupUserSvc2JobsDelQueue") Queue accountGroupUserSvc2JobsDelQueue,
			@Qualifier("jobsFanoutExchangeAccountGroupUserSvc2JobsDel") FanoutExchange jobsFanoutExchangeAccountGroupUserSvc2JobsDel) {
		return BindingBuilder
				.bind(accountGroupUserSvc2JobsDelQueue)
				.to(jobsFanoutExchangeAccountGroupUserSvc2JobsDel);
	}
	
	// The consumers are built with new but returned as beans, so Spring still injects their
	// @Autowired fields and registers their @RabbitListener methods. The log line records the
	// instance created at startup.
	@Bean
	public AccountUserRabbitMQConsumer accountUserRabbitMQConsumer() {
		AccountUserRabbitMQConsumer accountUserRabbitMQConsumer = new AccountUserRabbitMQConsumer();
		log.info("UserRabbitMQConsumerConfiguration.accountUserRabbitMQConsumer is {}", accountUserRabbitMQConsumer);
		return accountUserRabbitMQConsumer;
	}
	
	@Bean
	public GroupUserRabbitMQConsumer groupUserRabbitMQConsumer() {
		GroupUserRabbitMQConsumer groupUserRabbitMQConsumer = new GroupUserRabbitMQConsumer();
		log.info("UserRabbitMQConsumerConfiguration.groupUserRabbitMQConsumer is {}", groupUserRabbitMQConsumer);
		return groupUserRabbitMQConsumer;
	}
	
	@Bean
	public AccountGroupUserRabbitMQConsumer accountGroupUserRabbitMQConsumer() {
		AccountGroupUserRabbitMQConsumer accountGroupUserRabbitMQConsumer = new AccountGroupUserRabbitMQConsumer();
		log.info("UserRabbitMQConsumerConfiguration.accountGroupUserRabbitMQConsumer is {}", accountGroupUserRabbitMQConsumer);
		return accountGroupUserRabbitMQConsumer;
	}
	
}
