package com.mirario.institute.cas.common.authx.log.event;

import com.mirario.institute.cas.common.authx.log.model.AdminOperateLogModel;

import org.springframework.context.ApplicationEvent;

/**
 * Published to have one AdminOperateLogModel sent to the authx log exchange.
 */
public class AdminOperateLogCreateEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public AdminOperateLogCreateEvent(AdminOperateLogModel model) {
		super(model);
	}

	public AdminOperateLogModel getModel() {
		return (AdminOperateLogModel) getSource();
	}
}
