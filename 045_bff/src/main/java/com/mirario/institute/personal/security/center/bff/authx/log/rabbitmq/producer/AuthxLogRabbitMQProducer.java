/*
 * Serializes a fastjson object to a JSON string and publishes it through the authx log template.
 * Two shortcut methods fix the exchange and routing key for the personal operate log queue and the
 * detail log queue.
 */
package com.mirario.institute.personal.security.center.bff.authx.log.rabbitmq.producer;

import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class AuthxLogRabbitMQProducer {
	private static final Logger log = LoggerFactory.getLogger(AuthxLogRabbitMQProducer.class);
    @Autowired
    @Qualifier("authxLogRabbitTemplate")
    private RabbitTemplate authxLogRabbitTemplate;
    
    public void send(String exchange, String routingKey, JSONObject json) {
    	// No converter is set on the template, so Spring AMQP's default converter sends the String
    	// as a text/plain UTF-8 body.
    	authxLogRabbitTemplate.convertAndSend(exchange, routingKey, json.toJSONString());
    	log.trace("send message [{}]: {}", routingKey, json.toJSONString());
    }
    
    public void sendPersonalOperateLogCreate(JSONObject json) {
    	send("authx.log.direct.exchange", "personal-operate-log-create", json);
    }
    
    public void sendPersonalOperateDetailLogCreate(JSONObject json) {
    	send("authx.log.direct.exchange", "personal-operate-detail-log-create", json);
    }
}
