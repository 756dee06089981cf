/*
 * Carries the list of application roles the logged-in account can maintain as an API response
 * payload.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ManApplicationRole;

import java.util.List;

/**
 * <p>
 * 加载当前账号登录用户可维护应用角色列表的响应数据对象
 * </p>
 *
 */
public class ManApplicationRolesLoadResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = -579946566129915779L;
	
	/**
	 * Unset by default, so the getter returns null rather than an empty list until it is assigned.
	 */
	private List<ManApplicationRole> applicationRoles;

	public List<ManApplicationRole> getApplicationRoles() {
		return applicationRoles;
	}

	public void setApplicationRoles(final List<ManApplicationRole> applicationRoles) {
		this.applicationRoles = applicationRoles;
	}

}
