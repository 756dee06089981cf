/*
 * Recasts a GrantedGroupRoles as this subclass so the same roles and role-group values can travel
 * as IApiResponseData.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data;

import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto.GrantedGroupRoles;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class GrantedGroupRolesGetResponseData extends GrantedGroupRoles implements IApiResponseData {
	private static final long serialVersionUID = 7392325077608462957L;

	/**
	 * Creates a new instance and sets only roles and rolegroups, taken from the source's getters.
	 * A null argument throws NullPointerException at the first getter call.
	 */
	public static GrantedGroupRolesGetResponseData of(GrantedGroupRoles grantedGroupRoles) {
		GrantedGroupRolesGetResponseData grantedGroupRolesGetResponseData = new GrantedGroupRolesGetResponseData();
		grantedGroupRolesGetResponseData.setRoles(grantedGroupRoles.getRoles());
		grantedGroupRolesGetResponseData.setRolegroups(grantedGroupRoles.getRolegroups());
		return grantedGroupRolesGetResponseData;
	}

}
