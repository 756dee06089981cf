/*
 * Application event with no payload beyond its non-null source; its type alone separates it from
 * the account-roles event.
 */
package com.mirario.institute.user.authorization.service.sa.security.event;

import org.springframework.context.ApplicationEvent;

public class RedisGroupRolesRefreshEvent extends ApplicationEvent {

	private static final long serialVersionUID = 3939766233584022055L;

	public RedisGroupRolesRefreshEvent(Object source) {
		super(source);
	}

}
