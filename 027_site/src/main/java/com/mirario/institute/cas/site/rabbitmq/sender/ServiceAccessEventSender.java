/*
 * Publishes three stages of service access to RabbitMQ: accessing, accessed and not validated.
 * Every method wraps its event in a ServiceAccess envelope, putting the event in its own
 * constructor slot and leaving the other two null. It then serializes the envelope with fastjson
 * and sends it on "direct-exchange" under the single routing key "service.access". Since all three
 * share one key, the populated slot is what tells them apart in the message.
 */
package com.mirario.institute.cas.site.rabbitmq.sender;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.core.rabbitmq.events.ServiceAccess;
import com.mirario.institute.cas.core.rabbitmq.events.ServiceAccessed;
import com.mirario.institute.cas.core.rabbitmq.events.ServiceAccessing;
import com.mirario.institute.cas.core.rabbitmq.events.ServiceNotValidated;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ServiceAccessEventSender {
	
	private static final Logger log = LoggerFactory.getLogger(ServiceAccessEventSender.class);
	
    /**
     * This is the same named template the other senders use, so all service-access events go
     * through one broker configuration.
     */
    @Autowired
    @Qualifier("casServerRabbitTemplate")
    private RabbitTemplate rabbitTemplate;
	
    
  /**
   * 消息发送者： ServiceAccessing
   */
   public void sendServiceAccessing(ServiceAccessing serviceAccessing) {
       log.debug("ServiceAccessEventSender.sendServiceAccessing serviceAccessing is [{}]", serviceAccessing);
       // The slot order is accessing, accessed, not validated. Swapping the arguments would
       // publish the event under the wrong field of the envelope.
       ServiceAccess serviceAccess = new ServiceAccess(serviceAccessing, null, null);
       rabbitTemplate.convertAndSend("direct-exchange", "service.access", JSON.toJSONString(serviceAccess));
   }

   /**
    * 消息发送者：ServiceAccessed
    */
   public void sendServiceAccessed(ServiceAccessed serviceAccessed) {
	   log.debug("ServiceAccessEventSender.sendServiceAccessed serviceAccessed is [{}]", serviceAccessed);
	   ServiceAccess serviceAccess = new ServiceAccess(null, serviceAccessed, null);
       rabbitTemplate.convertAndSend("direct-exchange", "service.access", JSON.toJSONString(serviceAccess));
   }
   
   /**
    * 消息发送者： ServiceNotValidated
    */
   public void sendServiceNotValidated(ServiceNotValidated serviceNotValidated) {
	   log.debug("ServiceAccessEventSender.sendServiceNotValidated serviceNotValidated is [{}]", serviceNotValidated);
	   ServiceAccess serviceAccess = new ServiceAccess(null, null, serviceNotValidated);
       rabbitTemplate.convertAndSend("direct-exchange", "service.access", JSON.toJSONString(serviceAccess));
   }
   
	
}
