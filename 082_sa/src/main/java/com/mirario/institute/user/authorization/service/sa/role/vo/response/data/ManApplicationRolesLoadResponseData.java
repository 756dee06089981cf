/*
 * Wraps a list of ManApplicationRole objects as response data, read and written through one plain
 * accessor pair.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.role.dto.ManApplicationRole;

import java.util.List;

public class ManApplicationRolesLoadResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = -579946566129915779L;
	
	/**
	 * Null until setApplicationRoles is called; the setter keeps the caller's list reference, so
	 * later changes to that list show through.
	 */
	private List<ManApplicationRole> applicationRoles;

	public List<ManApplicationRole> getApplicationRoles() {
		return applicationRoles;
	}

	public void setApplicationRoles(List<ManApplicationRole> applicationRoles) {
		this.applicationRoles = applicationRoles;
	}
}
