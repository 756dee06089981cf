/*
 * Publishes audit-status messages straight to the direct exchange with the audit-status routing
 * key. It then waits for the program to turn the first message into an
 * AccountAppealAuditStatusChangeEvent, which the Events listener of BffTestSupport catches.
 */
package com.mirario.institute.personal.security.center.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.personal.security.center.bff.rabbitmq.constants.ExchangeConstants;
import com.mirario.institute.personal.security.center.bff.rabbitmq.constants.QueueConstants;
import com.mirario.institute.personal.security.center.bff.rabbitmq.event.AccountAppealAuditStatusChangeEvent;

/**
 * A change of an appeal's audit status, published by the audit side on the personal security
 * centre's broker, becomes an event of the program.
 */
class AppealStatusConsumerTest extends BffTestSupport {

	@Autowired
	@Qualifier("personalSecurityCenterRabbitTemplate")
	private RabbitTemplate rabbitTemplate;

	@Test
	void auditStatusChangeBecomesEvent() throws InterruptedException {
		String id = UUID.randomUUID().toString();
		// The queue is static and shared by all tests, so it is emptied before publishing.
		Events.APPEAL_EVENTS.clear();
		// The appeal fields sit under a json key in the message body.
		rabbitTemplate.convertAndSend(ExchangeConstants.PERSONAL_SECURITY_CENTER_DIRECT_EXCHANGE_NAME,
				QueueConstants.ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_ROUTING_KEY,
				JSON.toJSONString(Map.of("json", Map.of("id", id, "auditStatus", "2", "accountAppealType", "passwordReset"))));
		// An empty object follows. Only the head of the queue is checked, and it must be the event
		// of the first message.
		rabbitTemplate.convertAndSend(ExchangeConstants.PERSONAL_SECURITY_CENTER_DIRECT_EXCHANGE_NAME,
				QueueConstants.ACCOUNT_APPEAL_AUDIT_STATUS_CHANGE_ROUTING_KEY, "{}");

		// Blocks up to 10 seconds and returns null if no event arrived.
		AccountAppealAuditStatusChangeEvent event = Events.APPEAL_EVENTS.poll(10, TimeUnit.SECONDS);
		assertNotNull(event, "event published");
		assertEquals(id, event.getAccountAppeal().getId());
		assertEquals("2", event.getAccountAppeal().getAuditStatus());
	}

}
