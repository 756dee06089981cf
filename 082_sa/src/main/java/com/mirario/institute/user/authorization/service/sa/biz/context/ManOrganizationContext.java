/*
 * Holds one organization-id set per thread behind static get and set calls. Threads started after
 * a set inherit the same set.
 */
package com.mirario.institute.user.authorization.service.sa.biz.context;

import java.util.Set;

public class ManOrganizationContext {
	
	private static ThreadLocal<Set<String>> manOrganizationIds = new InheritableThreadLocal<Set<String>>();

	public static Set<String> getManOrganizationIds() {
		return manOrganizationIds.get();
	}

	public static void setManOrganizationIds(Set<String> value) {
		manOrganizationIds.set(value);
	}
}
