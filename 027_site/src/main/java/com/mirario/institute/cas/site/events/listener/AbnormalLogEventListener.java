/*
 * Forwards authentication and ticket abnormality events, raised inside the application, to a
 * message sender without blocking the thread that published them. Each handler copies four fields
 * from the event into a core message object: type, object, time and reason. It then hands that
 * object to abnormalLogEventSender. If that sender is null, the event is dropped without any log
 * entry.
 */
package com.mirario.institute.cas.site.events.listener;

import com.mirario.institute.cas.core.rabbitmq.events.AuthnAbnormal;
import com.mirario.institute.cas.core.rabbitmq.events.TicketAbnormal;
import com.mirario.institute.cas.site.events.AuthnAbnormalLogEvent;
import com.mirario.institute.cas.site.events.TicketAbnormalLogEvent;
import com.mirario.institute.cas.site.rabbitmq.sender.AbnormalLogEventSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;

public class AbnormalLogEventListener {
	
private final static Logger log = LoggerFactory.getLogger(AbnormalLogEventListener.class);	
	
	@Autowired
	private AbnormalLogEventSender abnormalLogEventSender;
	
	
	// 认证异常
	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleAuthnAbnormalLogEvent(AuthnAbnormalLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleAuthnAbnormalLogEvent: {}", event);
		}
		
		if (abnormalLogEventSender == null) {
			return;
		}
		AuthnAbnormal authnAbnormal = new com.mirario.institute.cas.core.rabbitmq.events.AuthnAbnormal(
			event.getAbnoramlType(),
			event.getAbnormalObj(),
			event.getAbnormalTime(),
			event.getAbnormalReason()
		);
		// There is no try block, so a send failure ends this call on the executor thread and never
		// reaches the publisher.
		abnormalLogEventSender.sendAuthnAbnormal(authnAbnormal);

	}
	
	
	// 票据异常
	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleTicketAbnormalLogEvent(TicketAbnormalLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleTicketAbnormalLogEvent: {}", event);
		}
		
		if (abnormalLogEventSender == null) {
			return;
		}
		// Same four fields in the same order as the authentication handler, built into the ticket
		// message type and sent through the ticket method.
		TicketAbnormal ticketAbnormal = new com.mirario.institute.cas.core.rabbitmq.events.TicketAbnormal(
			event.getAbnoramlType(),
			event.getAbnormalObj(),
			event.getAbnormalTime(),
			event.getAbnormalReason()
		);
		abnormalLogEventSender.sendTicketAbnormal(ticketAbnormal);

	}

}
