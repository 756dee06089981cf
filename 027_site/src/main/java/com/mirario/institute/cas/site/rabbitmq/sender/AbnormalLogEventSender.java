/*
 * Publishes authentication-anomaly and ticket-anomaly events to RabbitMQ. Each method serializes
 * its event to a JSON string with fastjson and sends it on the exchange named "direct-exchange",
 * under a routing key fixed for that event type. Both methods share the one injected template and
 * keep no other state.
 */
package com.mirario.institute.cas.site.rabbitmq.sender;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.core.rabbitmq.events.AuthnAbnormal;
import com.mirario.institute.cas.core.rabbitmq.events.TicketAbnormal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class AbnormalLogEventSender {
	
	private static final Logger log = LoggerFactory.getLogger(AbnormalLogEventSender.class);
	
    /**
     * The qualifier gives this bean the template registered as casServerRabbitTemplate rather than
     * some other RabbitTemplate in the context.
     */
    @Autowired
    @Qualifier("casServerRabbitTemplate")
    private RabbitTemplate rabbitTemplate;
	
    
  /**
   * 消息发送者：认证异常
   */
   public void sendAuthnAbnormal(AuthnAbnormal authnAbnormal) {
       log.debug("AbnormalLogEventSender.sendAuthnAbnormal authnAbnormal is [{}]", JSON.toJSONString(authnAbnormal));
       rabbitTemplate.convertAndSend("direct-exchange", "authn.abnormal", JSON.toJSONString(authnAbnormal));
   }

   /**
    * 消息发送者：票据异常
    */
   public void sendTicketAbnormal(TicketAbnormal ticketAbnormal) {
	   log.debug("AbnormalLogEventSender.sendTicketAbnormal ticketAbnormal is [{}]", JSON.toJSONString(ticketAbnormal));
       rabbitTemplate.convertAndSend("direct-exchange", "ticket.abnormal", JSON.toJSONString(ticketAbnormal));
   }
   
	
}
