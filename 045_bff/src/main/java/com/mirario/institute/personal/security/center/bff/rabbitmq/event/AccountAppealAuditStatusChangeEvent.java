/*
 * A Spring application event carrying the AccountAppeal read from a queue message. The appeal is
 * both the event source and a typed field, so listeners read it without casting getSource().
 */
package com.mirario.institute.personal.security.center.bff.rabbitmq.event;

import com.mirario.institute.personal.security.center.bff.entity.AccountAppeal;

import org.springframework.context.ApplicationEvent;

public class AccountAppealAuditStatusChangeEvent extends ApplicationEvent {

	private static final long serialVersionUID = -7513245024243298616L;
	
	private AccountAppeal accountAppeal;

	public AccountAppealAuditStatusChangeEvent(AccountAppeal accountAppeal) {
		super(accountAppeal);
		this.accountAppeal = accountAppeal;
	}

	public AccountAppeal getAccountAppeal() {
		return accountAppeal;
	}

}
