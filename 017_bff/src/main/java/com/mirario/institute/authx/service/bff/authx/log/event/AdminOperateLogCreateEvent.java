/*
 * Wraps an AdminOperateLogModel as a Spring application event, with the model as its source;
 * getModel casts that source back.
 */
package com.mirario.institute.authx.service.bff.authx.log.event;

import com.mirario.institute.authx.service.bff.authx.log.model.AdminOperateLogModel;

import org.springframework.context.ApplicationEvent;

/**
 * Published when an administrator's operation is to be logged.
 */
public class AdminOperateLogCreateEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * A null model fails here, because an event source may not be null.
	 */
	public AdminOperateLogCreateEvent(AdminOperateLogModel model) {
		super(model);
	}

	public AdminOperateLogModel getModel() {
		return (AdminOperateLogModel) getSource();
	}
}
