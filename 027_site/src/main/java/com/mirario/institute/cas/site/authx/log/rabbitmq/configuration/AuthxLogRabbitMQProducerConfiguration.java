/*
 * Declares the broker layout for authentication log messages and exposes the producer that
 * publishes into it. One direct exchange routes to five queues, and each queue is bound with a
 * routing key equal to its own name. A message sent with key "online-log-update" therefore lands
 * only in the "online-log-update" queue. The RabbitAdmin from the connection configuration
 * declares these beans, and the exchange name and keys must match the literals hard-coded in the
 * producer. Everything here is gated by the same authx-log.enabled property as the connection
 * configuration, so the template the producer needs is present whenever this is.
 */
package com.mirario.institute.cas.site.authx.log.rabbitmq.configuration;

import com.rabbitmq.client.Channel;
import com.mirario.institute.cas.site.authx.log.rabbitmq.producer.AuthxLogRabbitMQProducer;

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

@Configuration("authxLogRabbitMQConsumerConfiguration")
@ConditionalOnClass({RabbitTemplate.class, Channel.class})
@ConditionalOnProperty(name= "authx-log.enabled", havingValue = "true", matchIfMissing = false)
public class AuthxLogRabbitMQProducerConfiguration {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogRabbitMQProducerConfiguration.class);

    @Bean(name = "authxLogDirectExchange")
    public DirectExchange authxLogDirectExchange() {
        // This literal must stay identical to the exchange name used in every send method of the
        // producer, or messages go to an exchange with no bindings.
        return new DirectExchange("authx.log.direct.exchange");
    }
    
    @Bean
    public Queue authenticationLogCreateQueue() {
        // A Queue built from a name alone is durable, non-exclusive and not auto-deleted, so
        // queued log messages survive a broker restart.
        return new Queue("authentication-log-create");
    }
    
    @Bean
    public Queue onlineLogCreateQueue() {
        return new Queue("online-log-create");
    }
    
    @Bean
    public Queue onlineLogUpdateQueue() {
        return new Queue("online-log-update");
    }

    @Bean
    public Queue serviceAccessLogCreateQueue() {
        return new Queue("service-access-log-create");
    }

    @Bean
    public Queue serviceAccessLogUpdateQueue() {
        return new Queue("service-access-log-update");
    }
    // Joins one queue to the direct exchange; a direct exchange delivers a message only to queues
    // whose binding key equals the message routing key exactly.
    private Binding bindingQueueToDirectExchange(Queue queue, DirectExchange directExchange, 
            String routingKey) {
        return BindingBuilder.bind(queue).to(directExchange).with(routingKey);
    }
    
    // Five Queue beans exist, so Spring picks the right one by matching the parameter name to the
    // bean method name; renaming either side makes injection ambiguous.
    @Bean
    public Binding authenticationLogCreateBinding(Queue authenticationLogCreateQueue, 
            @Qualifier("authxLogDirectExchange") DirectExchange authxLogDirectExchange) {
        return bindingQueueToDirectExchange(authenticationLogCreateQueue, authxLogDirectExchange, 
                "authentication-log-create");
    }

    @Bean
    public Binding onlineLogCreateBinding(Queue onlineLogCreateQueue, 
            @Qualifier("authxLogDirectExchange") DirectExchange authxLogDirectExchange) {
        return bindingQueueToDirectExchange(onlineLogCreateQueue, authxLogDirectExchange, 
                "online-log-create");
    }
    
    @Bean
    public Binding onlineLogUpdateBinding(Queue onlineLogUpdateQueue, 
            @Qualifier("authxLogDirectExchange") DirectExchange authxLogDirectExchange) {
        return bindingQueueToDirectExchange(onlineLogUpdateQueue, authxLogDirectExchange, 
                "online-log-update");
    }

    @Bean
    public Binding serviceAccessLogCreateBinding(Queue serviceAccessLogCreateQueue,
            @Qualifier("authxLogDirectExchange") DirectExchange authxLogDirectExchange) {
        return bindingQueueToDirectExchange(serviceAccessLogCreateQueue, authxLogDirectExchange,
                "service-access-log-create");
    }

    @Bean
    public Binding serviceAccessLogUpdateBinding(Queue serviceAccessLogUpdateQueue,
            @Qualifier("authxLogDirectExchange") DirectExchange authxLogDirectExchange) {
        return bindingQueueToDirectExchange(serviceAccessLogUpdateQueue, authxLogDirectExchange,
                "service-access-log-update");
    }
    // Created with new, but because it is returned from a bean method Spring still injects its
    // autowired template field before the producer is used.
    @Bean
    public AuthxLogRabbitMQProducer authxLogRabbitMQProducer() {
        AuthxLogRabbitMQProducer authxLogRabbitMQProducer = new AuthxLogRabbitMQProducer();
        log.info("AuthxLogRabbitMQProducerConfiguration.authxLogRabbitMQProducer is {}", 
                authxLogRabbitMQProducer);
        return authxLogRabbitMQProducer;
    }
}
