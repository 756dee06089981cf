/*
 * Publishes an SSO login event, wrapped in an SSOLog envelope, as JSON on "direct-exchange" with
 * the routing key "sso.log".
 */
package com.mirario.institute.cas.site.rabbitmq.sender;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.core.rabbitmq.events.SSOLog;
import com.mirario.institute.cas.core.rabbitmq.events.SSOLogined;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SSOLoginEventSender {
	
	private static final Logger log = LoggerFactory.getLogger(SSOLoginEventSender.class);
	
    @Autowired
    @Qualifier("casServerRabbitTemplate")
    private RabbitTemplate rabbitTemplate;
	
    
  /**
   * 消息发送者：SSO Login
   */
   public void sendSSOLogined(SSOLogined ssoLogined) {
       // This logs the event's toString form, while the message body below is the JSON of the
       // whole envelope.
       log.debug("SSOLoginEventSender.sendSSOLogined ssoLogined is [{}]", ssoLogined);
       // Login goes in the first slot and the other two are null. Logout and expiry share this
       // routing key and use the second and third slots.
       SSOLog ssoLog = new SSOLog(ssoLogined, null, null);
       rabbitTemplate.convertAndSend("direct-exchange", "sso.log", JSON.toJSONString(ssoLog));
   }

	
}
