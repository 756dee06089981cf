/*
 * Response payload that pairs an application ID with the roles synchronized for it, built through
 * the static of factory or the setters.
 */
package com.mirario.institute.backend.admin.bff.api.v1.vo.open.response.data;

import com.mirario.institute.backend.admin.bff.api.v1.model.open.SyncRoleModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

public class OpenSyncRolesResponseData implements IApiResponseData {
	private static final long serialVersionUID = 2739730369123803327L;

	private String applicationId;

	private List<SyncRoleModel> roles;

	/**
	 * No check ties the roles to the application ID; the caller must pass a matching pair.
	 */
	public static OpenSyncRolesResponseData of(String applicationId, List<SyncRoleModel> roles) {
		final OpenSyncRolesResponseData openSyncRoles = new OpenSyncRolesResponseData();
		openSyncRoles.setApplicationId(applicationId);
		// The roles list is stored by reference, not copied; null is kept as null.
		openSyncRoles.setRoles(roles);
		return openSyncRoles;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public List<SyncRoleModel> getRoles() {
		return roles;
	}

	public void setRoles(final List<SyncRoleModel> roles) {
		this.roles = roles;
	}
}
