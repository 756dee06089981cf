/*
 * Writes admin operation logs as JSON to this class's logger when the matching event is published.
 */
package com.mirario.institute.authx.service.bff.authx.log.listener;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.authx.log.event.AdminOperateLogCreateEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * Writes each admin operation log, off the request thread, to the log named after this class.
 */
@Component
public class AdminOperateLogEventListener {

	private static final Logger log = LoggerFactory.getLogger(AdminOperateLogEventListener.class);

	/**
	 * Runs on the executor bean named authxLogEventListenerExecutor, so the publisher does not
	 * wait and errors here never reach it; the model is serialized on that thread, so changes made
	 * to it after publishing can appear in the line.
	 */
	@Async("authxLogEventListenerExecutor")
	@EventListener
	public void handleAdminOperateLogCreateEvent(AdminOperateLogCreateEvent event) {
		log.info("admin operate log: {}", JSONObject.toJSONString(event.getModel()));
	}
}
