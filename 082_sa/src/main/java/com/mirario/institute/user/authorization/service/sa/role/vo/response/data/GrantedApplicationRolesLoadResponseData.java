/*
 * Carries a list of GrantedApplicationRole objects as the data part of an API response. Callers
 * fill it through the setter and read it back through the getter, with no copying or checks.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.role.dto.GrantedApplicationRole;

import java.util.List;

public class GrantedApplicationRolesLoadResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = -579946566129915779L;
	
	/**
	 * Stays null until setGrantedApplicationRoles is called, so readers must handle a null list.
	 */
	private List<GrantedApplicationRole> grantedApplicationRoles;

	public List<GrantedApplicationRole> getGrantedApplicationRoles() {
		return grantedApplicationRoles;
	}

	public void setGrantedApplicationRoles(List<GrantedApplicationRole> grantedApplicationRoles) {
		this.grantedApplicationRoles = grantedApplicationRoles;
	}

}
