/*
 * Response data that pairs an application id with its list of SyncRoleModel roles; of sets both in
 * one call, and the setters can replace either value later.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.api.v1.dto.SyncRoleModel;

import java.util.List;

public class OpenSyncRolesResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2739730369123803327L;

	private String applicationId;

	private List<SyncRoleModel> roles;

	/**
	 * Neither value is checked for null or empty, and the roles list is stored by reference, so
	 * any change the caller makes to it afterwards also appears here.
	 */
	public static OpenSyncRolesResponseData of(String applicationId, List<SyncRoleModel> roles) {
		OpenSyncRolesResponseData data = new OpenSyncRolesResponseData();
		data.setApplicationId(applicationId);
		data.setRoles(roles);
		return data;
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
