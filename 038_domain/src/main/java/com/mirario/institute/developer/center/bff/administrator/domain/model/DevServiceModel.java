/*
 * Extends the service entity with a scope count and an organization name, where the count falls
 * back to the size of the inherited scope list.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

import org.springframework.util.CollectionUtils;

public class DevServiceModel extends DevService {
	private static final long serialVersionUID = 937959155163238128L;
	
	private Integer scopeCount;
	
	private String organizationName;

	public Integer getScopeCount() {
		// A count that has been set always wins; with a null count, three scopes give 3, and no
		// scopes give null.
		if(this.scopeCount == null && !CollectionUtils.isEmpty(this.getScopeList())) {
			return this.getScopeList().size();
		}
		return scopeCount;
	}

	public void setScopeCount(Integer scopeCount) {
		this.scopeCount = scopeCount;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	

}
