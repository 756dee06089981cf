/*
 * Publishes an SSO logout event as the JSON form of an SSOLog envelope on "direct-exchange". It
 * uses the routing key "sso.log", which the login and expiry senders also use.
 */
package com.mirario.institute.cas.site.rabbitmq.sender;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.cas.core.rabbitmq.events.SSOLog;
import com.mirario.institute.cas.core.rabbitmq.events.SSOLogouted;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SSOLogoutEventSender {
	
	private static final Logger log = LoggerFactory.getLogger(SSOLogoutEventSender.class);
	
    @Autowired
    @Qualifier("casServerRabbitTemplate")
    private RabbitTemplate rabbitTemplate;
	
    
  /**
   * 消息发送者：SSO Logout
   */
   public void sendSSOLogouted(SSOLogouted ssoLogouted) {
       log.debug("SSOLogoutEventSender.sendSSOLogouted ssoLogouted is [{}]", ssoLogouted);
       // Only the second slot is set, so the envelope's JSON carries the logout event and leaves
       // the login and expiry slots empty.
       SSOLog ssoLog = new SSOLog(null, ssoLogouted, null);
       rabbitTemplate.convertAndSend("direct-exchange", "sso.log", JSON.toJSONString(ssoLog));
   }

	
}
