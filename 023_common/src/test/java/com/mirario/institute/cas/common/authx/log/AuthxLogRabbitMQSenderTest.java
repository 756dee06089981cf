package com.mirario.institute.cas.common.authx.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.common.authx.log.event.AdminOperateDetailLogCreateEvent;
import com.mirario.institute.cas.common.authx.log.event.AdminOperateLogCreateEvent;
import com.mirario.institute.cas.common.authx.log.event.PersonalOperateDetailLogCreateEvent;
import com.mirario.institute.cas.common.authx.log.event.SysOperateLogCreateEvent;
import com.mirario.institute.cas.common.authx.log.model.AdminOperateDetailLogModel;
import com.mirario.institute.cas.common.authx.log.model.AdminOperateLogModel;
import com.mirario.institute.cas.common.authx.log.model.PersonalOperateDetailLogModel;
import com.mirario.institute.cas.common.authx.log.model.SysOperateLogModel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Configuration;

/**
 * The operate-log events of a program using cas-common, with authx-log enabled, reach
 * authx.log.direct.exchange under their routing keys, wrapped as {"json": model}.
 */
@SpringBootTest(classes = AuthxLogRabbitMQSenderTest.Program.class, properties = { "authx-log.enabled=true",
		"authx-log.rabbitmq.host=127.0.0.1", "authx-log.rabbitmq.port=5672", "authx-log.rabbitmq.username=guest",
		"authx-log.rabbitmq.password=guest" })
class AuthxLogRabbitMQSenderTest {

	// The configuration is empty, so auto-configuration supplies the authx-log beans. Data source
	// and JPA setup are excluded so the test needs no database.
	@Configuration
	@EnableAutoConfiguration(exclude = { DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class })
	static class Program {
	}

	@Autowired
	private ApplicationEventPublisher publisher;

	@Autowired
	@Qualifier("authxLogRabbitTemplate")
	private RabbitTemplate authxLogRabbitTemplate;

	@Autowired
	@Qualifier("authxLogRabbitAdmin")
	private RabbitAdmin authxLogRabbitAdmin;

	@Test
	void operateLogEventsAreSentToTheAuthxLogExchange() {
		// The queue is non-durable, non-exclusive and not auto-deleted, with a random name, so
		// separate runs never read each other's messages; the finally block removes it.
		Queue queue = new Queue("authx-log-test-" + UUID.randomUUID(), false, false, false);
		authxLogRabbitAdmin.declareQueue(queue);
		// The exchange is not declared here; this object only names it for the bindings.
		DirectExchange exchange = new DirectExchange("authx.log.direct.exchange");
		String[] keys = { "admin-operate-log-create", "admin-operate-detail-log-create",
				"personal-operate-detail-log-create", "sys-operate-log-create" };
		// One queue is bound under all four keys, so every log kind lands in the same queue and
		// the received routing key tells them apart.
		for (String key : keys) {
			authxLogRabbitAdmin.declareBinding(BindingBuilder.bind(queue).to(exchange).with(key));
		}
		try {
			// The same marker goes into every model, so each received message can be tied to the
			// event this run published.
			String marker = UUID.randomUUID().toString();

			AdminOperateLogModel admin = new AdminOperateLogModel();
			admin.setContent(marker);
			publisher.publishEvent(new AdminOperateLogCreateEvent(admin));
			AdminOperateDetailLogModel adminDetail = new AdminOperateDetailLogModel();
			adminDetail.setContent(marker);
			publisher.publishEvent(new AdminOperateDetailLogCreateEvent(adminDetail));
			PersonalOperateDetailLogModel personalDetail = new PersonalOperateDetailLogModel();
			personalDetail.setContent(marker);
			publisher.publishEvent(new PersonalOperateDetailLogCreateEvent(personalDetail));
			SysOperateLogModel sys = new SysOperateLogModel();
			sys.setContent(marker);
			publisher.publishEvent(new SysOperateLogCreateEvent(sys));

			Map<String, String> received = new HashMap<>();
			// Messages may arrive in any order, so they are collected by routing key first and
			// checked afterwards.
			for (int i = 0; i < keys.length; i++) {
				// Waits up to 10 seconds for each message. A null on timeout fails the assertion,
				// which reports its position, for example "message 3 of 4".
				Message message = authxLogRabbitTemplate.receive(queue.getName(), 10000);
				assertNotNull(message, "message " + (i + 1) + " of 4");
				// The body is decoded with the platform charset and must hold the model under a
				// "json" key; otherwise getJSONObject returns null and the next call throws.
				JSONObject json = JSONObject.parseObject(new String(message.getBody()));
				received.put(message.getMessageProperties().getReceivedRoutingKey(), json.getJSONObject("json").getString("content"));
			}
			// A key that never arrived gives null and fails here. A key delivered twice overwrites
			// its entry and leaves another key missing, which also fails.
			for (String key : keys) {
				assertEquals(marker, received.get(key), key);
			}
		} finally {
			// Deleting in finally stops failed runs from leaving test queues on the broker.
			authxLogRabbitAdmin.deleteQueue(queue.getName());
		}
	}
}
