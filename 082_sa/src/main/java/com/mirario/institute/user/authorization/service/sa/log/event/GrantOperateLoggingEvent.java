/*
 * Carries a GrantOperateLogging message through Spring's application event mechanism. The message
 * serves both as the event source and as the typed payload read back by getGrantOperateLogging.
 */
package com.mirario.institute.user.authorization.service.sa.log.event;

import com.mirario.institute.common.rabbitmq.events.GrantOperateLogging;

import org.springframework.context.ApplicationEvent;

public class GrantOperateLoggingEvent extends ApplicationEvent {
	
	private static final long serialVersionUID = -1628371040366791027L;

	private GrantOperateLogging grantOperateLogging;
	
	public GrantOperateLoggingEvent(GrantOperateLogging grantOperateLogging) {
		// EventObject rejects a null source, so constructing the event with a null message throws
		// here.
		super(grantOperateLogging);
		this.grantOperateLogging = grantOperateLogging;
	}

	public GrantOperateLogging getGrantOperateLogging() {
		return grantOperateLogging;
	}
	
}
