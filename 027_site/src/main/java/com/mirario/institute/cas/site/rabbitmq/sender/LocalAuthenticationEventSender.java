/*
 * Publishes local authentication outcomes to RabbitMQ, with one method for success and one for
 * failure. Each converts the event to a JSON string with fastjson, logs it at debug level, then
 * sends the string on "direct-exchange" with its own routing key. Because the keys differ,
 * successes and failures can be bound to separate queues.
 */
package com.mirario.institute.cas.site.rabbitmq.sender;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.core.rabbitmq.events.AuthenticationFailed;
import com.mirario.institute.cas.core.rabbitmq.events.AuthenticationSucceeded;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class LocalAuthenticationEventSender {
	
	private static final Logger log = LoggerFactory.getLogger(LocalAuthenticationEventSender.class);
	
    /**
     * This is the same named template the other senders use, so every event leaves through one
     * broker configuration.
     */
    @Autowired
    @Qualifier("casServerRabbitTemplate")
    private RabbitTemplate rabbitTemplate;
	
    
  /**
   * 消息发送者： LocalAuthentication.AuthenticationSucceeded
   */
   public void sendSucceeded(AuthenticationSucceeded authenticationSucceeded) {
       log.debug("LocalAuthenticationEventSender.sendSucceeded authenticationSucceeded is [{}]", JSON.toJSONString(authenticationSucceeded));
       // The payload is the fastjson text rather than the event object, so receivers get the same
       // JSON form that was logged just above.
       rabbitTemplate.convertAndSend("direct-exchange", "local.authentication.succeeded", JSON.toJSONString(authenticationSucceeded));
   }

   /**
    * 消息发送者： LocalAuthentication.AuthenticationFailed
    */
   public void sendFailed(AuthenticationFailed authenticationFailed) {
	   log.debug("LocalAuthenticationEventSender.sendFailed authenticationFailed is [{}]", JSON.toJSONString(authenticationFailed));
       rabbitTemplate.convertAndSend("direct-exchange", "local.authentication.failed", JSON.toJSONString(authenticationFailed));
   }
   
	
}
