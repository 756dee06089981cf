/*
 * An application event that carries one AdminOperateDetailLogModel as its source. getModel casts
 * the source back to that type; the typed constructor is what keeps the cast from failing.
 */
package com.mirario.institute.cas.common.authx.log.event;

import com.mirario.institute.cas.common.authx.log.model.AdminOperateDetailLogModel;

import org.springframework.context.ApplicationEvent;

/**
 * Published to have one AdminOperateDetailLogModel sent to the authx log exchange.
 */
public class AdminOperateDetailLogCreateEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public AdminOperateDetailLogCreateEvent(AdminOperateDetailLogModel model) {
		// A null model throws here, because EventObject rejects a null source.
		super(model);
	}

	public AdminOperateDetailLogModel getModel() {
		return (AdminOperateDetailLogModel) getSource();
	}
}
