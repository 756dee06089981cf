/*
 * Declares the broker topology for authx logs: the direct exchange authx.log.direct.exchange and
 * two queues, each bound to it with a routing key equal to its own name. The admin built in
 * AuthxLogRabbitMQConfig declares these beans on the broker. AuthxLogRabbitMQProducer, created
 * here, publishes with the same exchange and key literals, so the strings on both sides must stay
 * identical. This class loads under the same authx-log.enabled and classpath conditions as that
 * config.
 */
package com.mirario.institute.personal.security.center.bff.authx.log.rabbitmq.configuration;

import com.rabbitmq.client.Channel;
import com.mirario.institute.personal.security.center.bff.authx.log.rabbitmq.producer.AuthxLogRabbitMQProducer;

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
@ConditionalOnProperty(name = "authx-log.enabled", havingValue = "true", matchIfMissing = false)
@Configuration("authxLogRabbitMQConsumerConfiguration")
public class AuthxLogRabbitMQProducerConfiguration {

	private static final Logger log = LoggerFactory.getLogger(AuthxLogRabbitMQProducerConfiguration.class);
	
	@Bean(name = "authxLogDirectExchange")
	public DirectExchange authxLogDirectExchange() {
		return new DirectExchange("authx.log.direct.exchange");
	}
    
    @Bean
    public Queue personalOperateLogCreateQueue() {
        // The single-argument Queue constructor in Spring AMQP makes a durable, non-exclusive
        // queue that is not auto-deleted.
        return new Queue("personal-operate-log-create");
    }
    
    @Bean
    public Queue personalOperateDetailLogCreateQueue() {
        return new Queue("personal-operate-detail-log-create");
    }

    private Binding bindingQueueToDirectExchange(Queue queue, DirectExchange directExchange, String routingKey) {
        return BindingBuilder.bind(queue).to(directExchange).with(routingKey);
    }

    // There are two Queue beans and neither has a qualifier, so each binding method gets its queue
    // by matching its parameter name to the bean method name. Renaming either one breaks the
    // injection.
    @Bean
    public Binding personalOperateLogCreateBinding(Queue personalOperateLogCreateQueue,
                                      @Qualifier("authxLogDirectExchange")DirectExchange authxLogDirectExchange) {
        return bindingQueueToDirectExchange(personalOperateLogCreateQueue, authxLogDirectExchange, "personal-operate-log-create");
    }
    
    @Bean
    public Binding personalOperateDetailLogCreateBinding(Queue personalOperateDetailLogCreateQueue,
                                      @Qualifier("authxLogDirectExchange")DirectExchange authxLogDirectExchange) {
        return bindingQueueToDirectExchange(personalOperateDetailLogCreateQueue, authxLogDirectExchange, "personal-operate-detail-log-create");
    }
	
    @Bean
    public AuthxLogRabbitMQProducer authxLogRabbitMQProducer() {
        // The producer is built with new, so Spring fills its autowired template after this method
        // returns, during bean post-processing.
        AuthxLogRabbitMQProducer authxLogRabbitMQProducer = new AuthxLogRabbitMQProducer();
        log.info("AuthxLogRabbitMQProducerConfiguration.authxLogRabbitMQProducer is {}", authxLogRabbitMQProducer);
        return authxLogRabbitMQProducer;
    }

   
    
}
