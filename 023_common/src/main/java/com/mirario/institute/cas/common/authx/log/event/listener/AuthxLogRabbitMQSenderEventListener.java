/*
 * Forwards four kinds of operation-log creation events to an optional producer bean. Spring picks
 * the handler by its event parameter type and runs it on the executor named eventListenerExecutor,
 * so the publisher neither waits for the send nor sees its result. Each handler takes the event's
 * model and logs it. It then wraps the model in a fastjson object under the single key json and
 * passes that object to the producer method for the same log kind. When no producer bean exists,
 * every event is ignored.
 */
package com.mirario.institute.cas.common.authx.log.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.common.authx.log.event.AdminOperateDetailLogCreateEvent;
import com.mirario.institute.cas.common.authx.log.event.AdminOperateLogCreateEvent;
import com.mirario.institute.cas.common.authx.log.event.PersonalOperateDetailLogCreateEvent;
import com.mirario.institute.cas.common.authx.log.event.SysOperateLogCreateEvent;
import com.mirario.institute.cas.common.authx.log.model.AdminOperateDetailLogModel;
import com.mirario.institute.cas.common.authx.log.model.AdminOperateLogModel;
import com.mirario.institute.cas.common.authx.log.model.PersonalOperateDetailLogModel;
import com.mirario.institute.cas.common.authx.log.model.SysOperateLogModel;
import com.mirario.institute.cas.common.authx.log.rabbitmq.producer.AuthxLogRabbitMQProducer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class AuthxLogRabbitMQSenderEventListener {
	
	private static final Logger log = LoggerFactory.getLogger(AuthxLogRabbitMQSenderEventListener.class); 
	
	/**
	 * required=false lets the application start without a producer bean. The field then stays
	 * null, and each handler checks it first and returns before doing any work.
	 */
	@Autowired(required=false)
	private AuthxLogRabbitMQProducer authxLogRabbitMQProducer;
	
	@Async("eventListenerExecutor")
	@EventListener()
	public void handlePersonalOperateDetailLogCreateEvent(PersonalOperateDetailLogCreateEvent event) {
		
		if(authxLogRabbitMQProducer == null) {
			return;
		}
		
		try {
			PersonalOperateDetailLogModel model = event.getModel();
			
			// Logs the model through its toString output; the system log handler below logs a JSON
			// rendering instead.
			log.info("handlePersonalOperateDetailLogCreateEvent: {}", model);
			
			// The model is nested under the key json rather than becoming the top-level object,
			// and all four handlers use that same key.
			JSONObject json = new JSONObject();
			json.put("json", model);
			
			authxLogRabbitMQProducer.sendPersonalOperateDetailLogCreate(json);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Async("eventListenerExecutor")
	@EventListener()
	public void handleAdminOperateLogCreateEvent(AdminOperateLogCreateEvent event) {
		
		if(authxLogRabbitMQProducer == null) {
			return;
		}
		
		try {
			AdminOperateLogModel model = event.getModel();
			
			log.info("handleAdminOperateLogCreateEvent: {}", model);
			
			JSONObject json = new JSONObject();
			json.put("json", model);

			authxLogRabbitMQProducer.sendAdminOperateLogCreate(json);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Async("eventListenerExecutor")
	@EventListener()
	public void handleAdminOperateDetailLogCreateEvent(AdminOperateDetailLogCreateEvent event) {
		
		if(authxLogRabbitMQProducer == null) {
			return;
		}
		
		try {
			AdminOperateDetailLogModel model = event.getModel();
			
			log.info("handleAdminOperateDetailLogCreateEvent: {}", model);
			
			JSONObject json = new JSONObject();
			json.put("json", model);
			
			authxLogRabbitMQProducer.sendAdminOperateDetailLogCreate(json);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Async("eventListenerExecutor")
	@EventListener()
	public void handleSysOperateLogCreateEvent(SysOperateLogCreateEvent event) {
		
		if(authxLogRabbitMQProducer == null) {
			return;
		}
		
		try {
			SysOperateLogModel model = event.getModel();
			
			// Unlike the other handlers, this one logs the model serialized by fastjson, so the
			// log line shows the model's properties as JSON rather than its toString output.
			log.info("handleSysOperateLogCreateEvent: {}", JSONObject.toJSONString(model));
			
			JSONObject json = new JSONObject();
			json.put("json", model);
			
			authxLogRabbitMQProducer.sendSysOperateLogCreate(json);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
