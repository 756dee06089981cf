package com.mirario.institute.cas.common.authx.log.event;

import com.mirario.institute.cas.common.authx.log.model.SysOperateLogModel;

import org.springframework.context.ApplicationEvent;

/**
 * Published to have one SysOperateLogModel sent to the authx log exchange.
 */
public class SysOperateLogCreateEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public SysOperateLogCreateEvent(SysOperateLogModel model) {
		super(model);
	}

	public SysOperateLogModel getModel() {
		return (SysOperateLogModel) getSource();
	}
}
