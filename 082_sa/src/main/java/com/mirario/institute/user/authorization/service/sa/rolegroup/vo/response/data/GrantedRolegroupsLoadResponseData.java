/*
 * Wraps a list of GrantedRolegroup objects as API response data, read and written only through its
 * getter and setter.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.GrantedRolegroup;

import java.util.List;

public class GrantedRolegroupsLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = -579946566129915779L;

	/**
	 * Null until the setter runs; the setter keeps the caller's list itself rather than a copy, so
	 * later changes to that list appear in the response.
	 */
	private List<GrantedRolegroup> grantedRolegroups;

	public List<GrantedRolegroup> getGrantedRolegroups() {
		return grantedRolegroups;
	}

	public void setGrantedRolegroups(List<GrantedRolegroup> grantedRolegroups) {
		this.grantedRolegroups = grantedRolegroups;
	}

}
