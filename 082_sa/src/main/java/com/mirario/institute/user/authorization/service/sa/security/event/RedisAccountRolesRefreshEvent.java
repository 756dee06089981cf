/*
 * Application event with no data beyond its source object, which must be non-null; listeners
 * recognize it by its type.
 */
package com.mirario.institute.user.authorization.service.sa.security.event;

import org.springframework.context.ApplicationEvent;

public class RedisAccountRolesRefreshEvent extends ApplicationEvent {

	private static final long serialVersionUID = -3335885866667796820L;

	public RedisAccountRolesRefreshEvent(Object source) {
		super(source);
	}

}
