/*
 * Publishes an SSO expiry event by wrapping it in an SSOLog whose other two slots are null. It
 * sends the JSON form on "direct-exchange" with the routing key "sso.log".
 */
package com.mirario.institute.cas.site.rabbitmq.sender;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.core.rabbitmq.events.SSOExpired;
import com.mirario.institute.cas.core.rabbitmq.events.SSOLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SSOExpireEventSender {
	
	private static final Logger log = LoggerFactory.getLogger(SSOExpireEventSender.class);
	
    @Autowired
    @Qualifier("casServerRabbitTemplate")
    private RabbitTemplate rabbitTemplate;
	
    
  /**
   * 消息发送者：SSO Expire
   */
   public void sendSSOExpired(SSOExpired ssoExpired) {
       log.debug("SSOExpireEventSender.sendSSOExpired ssoExpired is [{}]", ssoExpired);
       // The expiry goes in the third constructor slot. The login and logout senders use the first
       // and second slots under the same routing key, so the filled slot is what marks the kind of
       // event.
       SSOLog ssoLog = new SSOLog(null, null, ssoExpired);
       rabbitTemplate.convertAndSend("direct-exchange", "sso.log", JSON.toJSONString(ssoLog));
   }

	
}
