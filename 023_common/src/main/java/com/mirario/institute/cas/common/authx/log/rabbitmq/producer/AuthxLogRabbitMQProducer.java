/*
 * Publishes JSON objects to RabbitMQ as text through the RabbitTemplate bean named
 * authxLogRabbitTemplate. The send method serializes the object and sends it to the given exchange
 * and routing key. The four helper methods each fix the exchange to authx.log.direct.exchange and
 * pick one routing key per log kind, so queues bound to that key receive only that kind.
 */
package com.mirario.institute.cas.common.authx.log.rabbitmq.producer;

import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Publishes the operate logs as JSON text on the authx log exchange, one routing key per log kind.
 */
public class AuthxLogRabbitMQProducer {

	private static final Logger log = LoggerFactory.getLogger(AuthxLogRabbitMQProducer.class);

	/**
	 * This is field injection, so it only takes effect when Spring manages the instance. An
	 * instance created with new keeps this field null, and every send fails.
	 */
	@Autowired
	@Qualifier("authxLogRabbitTemplate")
	private RabbitTemplate authxLogRabbitTemplate;

	public void send(String exchange, String routingKey, JSONObject json) {
		// The JSON goes out as a String, so the body is text rather than a serialized object. A
		// null json fails here, before anything is sent.
		authxLogRabbitTemplate.convertAndSend(exchange, routingKey, json.toJSONString());
		// The message is serialized a second time for the trace log, after the send has already
		// succeeded.
		log.trace("send message [{}]: {}", routingKey, json.toJSONString());
	}

	public void sendAdminOperateLogCreate(JSONObject json) {
		send("authx.log.direct.exchange", "admin-operate-log-create", json);
	}

	public void sendAdminOperateDetailLogCreate(JSONObject json) {
		send("authx.log.direct.exchange", "admin-operate-detail-log-create", json);
	}

	public void sendPersonalOperateDetailLogCreate(JSONObject json) {
		send("authx.log.direct.exchange", "personal-operate-detail-log-create", json);
	}

	public void sendSysOperateLogCreate(JSONObject json) {
		send("authx.log.direct.exchange", "sys-operate-log-create", json);
	}
}
