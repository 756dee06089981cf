/*
 * Turns account appeal audit status messages from RabbitMQ into Spring application events. Each
 * body is read as UTF-8 JSON, and the object under its "json" key becomes an AccountAppeal. That
 * appeal is published as an AccountAppealAuditStatusChangeEvent to listeners in the context. The
 * delivery is then acknowledged by hand on the same channel.
 */
package com.mirario.institute.personal.security.center.bff.rabbitmq.consumer;

import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.mirario.institute.personal.security.center.bff.entity.AccountAppeal;
import com.mirario.institute.personal.security.center.bff.rabbitmq.constants.QueueConstants;
import com.mirario.institute.personal.security.center.bff.rabbitmq.event.AccountAppealAuditStatusChangeEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.support.AmqpHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.messaging.handler.annotation.Header;

public class PersonalSecurityCenterRabbitMQConsumer {
	
	private static final Logger log = LoggerFactory.getLogger(PersonalSecurityCenterRabbitMQConsumer.class);
	
	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;
	
	/**
	 * The explicit ack below relies on the named container factory running in MANUAL acknowledge
	 * mode.
	 */
	@RabbitListener(queues = { QueueConstants.ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_QUEUE_NAME },
			containerFactory = "personalSecurityCenterContainerFactory")
	public void receiveAccountAppealAuditStatusChange(Message message, Channel channel,
			@Header(AmqpHeaders.DELIVERY_TAG) long deliveryTag) {

		String jsonString = null;        // 消息内容
        try {
			jsonString = new String(message.getBody(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        log.trace("receive message [{}]: {}", deliveryTag, jsonString);
        
        // Fastjson gives null for a null or empty string, which skips publishing but still acks.
        // Text it cannot parse throws here instead, so the ack below is not reached.
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
		if (jsonObject != null) {
			JSONObject json = jsonObject.getJSONObject("json");
			log.info("account-appeal-audit-status-change : {}", json);
			// A message without a "json" object is acked and dropped without an event.
			if (json != null) {
				// convert jsonObject to javaObject
				AccountAppeal accountAppeal = json.toJavaObject(AccountAppeal.class);
				applicationEventPublisher.publishEvent(new AccountAppealAuditStatusChangeEvent(accountAppeal));
			}
		}
        
        // 手工签收
        try {
			channel.basicAck(deliveryTag, false);  // false:只确认当前消息；true:确认所有消费者获得的消息
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
