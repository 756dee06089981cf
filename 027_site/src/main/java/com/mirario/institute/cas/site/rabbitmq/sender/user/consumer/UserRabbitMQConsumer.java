/*
 * Listens on three account queues through the "userRabbitContainerFactory" container and turns
 * account changes into actions on online users. A save message whose state is not NORMAL, or whose
 * accountLocked flag is true, leads to processAccountAbnormal, and so does every delete message. A
 * reset-password message leads to processUserPasswordChanged. Each handler decodes the body,
 * parses it as JSON and calls OnlineUserService, then acknowledges the delivery itself whether or
 * not processing succeeded.
 */
package com.mirario.institute.cas.site.rabbitmq.sender.user.consumer;

import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.mirario.institute.cas.site.online.service.OnlineUserService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Header;

public class UserRabbitMQConsumer {
	
	private static final Logger log = LoggerFactory.getLogger(UserRabbitMQConsumer.class);

	@Autowired
	private OnlineUserService onlineUserService;
	
	@RabbitListener(queues = "jobs.queue.account-userSvc-2-jobs-save.cas.server", containerFactory="userRabbitContainerFactory")
	public void receiveAccountUserSvc2JobsSave(Message message, Channel channel, @Header("amqp_deliveryTag") long deliveryTag) {
		// No charset is given, so the bytes are decoded with the platform default charset.
		String jsonString = new String(message.getBody());
		log.debug("receive message [{}]: {}", deliveryTag, jsonString);
		try {
			JSONObject jsonObject = JSONObject.parseObject(jsonString);
			if (jsonObject != null) {
				String state = jsonObject.getString("state");
				// A missing state reads as null, which does not equal NORMAL, so a message without
				// a state also counts as abnormal.
				if (!"NORMAL".equalsIgnoreCase(state)) {
					String accountName = jsonObject.getString("accountName");
					onlineUserService.processAccountAbnormal(accountName);
				}
				
				// This check runs independently of the state check. A message with state LOCKED
				// and accountLocked true calls processAccountAbnormal twice for the same account.
				// A missing flag reads as false.
				boolean accountLocked = jsonObject.getBooleanValue("accountLocked");
				if (accountLocked) {
					String accountName = jsonObject.getString("accountName");
					onlineUserService.processAccountAbnormal(accountName);
				}
			}
		} catch(Exception e) {
			// Parse and service errors are printed and swallowed, so control still reaches the
			// acknowledgement below.
			e.printStackTrace();
		}
		
		try {
			// With multiple set to false, only this delivery tag is acknowledged. Acknowledging
			// after a failure removes the message from the queue without a redelivery.
			channel.basicAck(deliveryTag, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@RabbitListener(queues = "jobs.queue.account-userSvc-2-jobs-delete.cas.server", containerFactory="userRabbitContainerFactory")
	public void receiveAccountUserSvc2JobsDelete(Message message, Channel channel, @Header("amqp_deliveryTag") long deliveryTag) {
		String jsonString = new String(message.getBody());
		log.debug("receive message [{}]: {}", deliveryTag, jsonString);
		try {
			JSONObject jsonObject = JSONObject.parseObject(jsonString);
			if (jsonObject != null) {
				String accountName = jsonObject.getString("accountName");
				onlineUserService.processAccountAbnormal(accountName);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			channel.basicAck(deliveryTag, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@RabbitListener(queues = "jobs.queue.account-userSvc-2-jobs-reset-password.cas.server", containerFactory="userRabbitContainerFactory")
	public void receiveAccountUserSvc2JobsResetPassword(Message message, Channel channel, @Header("amqp_deliveryTag") long deliveryTag) {
		String jsonString = new String(message.getBody());
		log.debug("receive message [{}]: {}", deliveryTag, jsonString);
		try {
			JSONObject jsonObject = JSONObject.parseObject(jsonString);
			if (jsonObject != null) {
				String accountName = jsonObject.getString("accountName");
				onlineUserService.processUserPasswordChanged(accountName);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			channel.basicAck(deliveryTag, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
