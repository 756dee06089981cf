/*
 * An application event that carries one PersonalOperateDetailLogModel as its source. getModel
 * casts the source back to that type; the typed constructor is what keeps the cast from failing.
 */
package com.mirario.institute.cas.common.authx.log.event;

import com.mirario.institute.cas.common.authx.log.model.PersonalOperateDetailLogModel;

import org.springframework.context.ApplicationEvent;

/**
 * Published to have one PersonalOperateDetailLogModel sent to the authx log exchange.
 */
public class PersonalOperateDetailLogCreateEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public PersonalOperateDetailLogCreateEvent(PersonalOperateDetailLogModel model) {
		// A null model throws here, because EventObject rejects a null source.
		super(model);
	}

	public PersonalOperateDetailLogModel getModel() {
		return (PersonalOperateDetailLogModel) getSource();
	}
}
