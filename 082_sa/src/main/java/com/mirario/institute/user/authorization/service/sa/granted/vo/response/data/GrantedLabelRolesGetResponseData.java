/*
 * Turns a GrantedLabelRoles value into a response payload by subclassing it: of copies the role
 * ids and role group ids into a new instance.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedLabelRoles;

public class GrantedLabelRolesGetResponseData extends GrantedLabelRoles implements IApiResponseData {

	private static final long serialVersionUID = 7392325077608462957L;
	
	/**
	 * The argument is dereferenced directly, so a null input throws NullPointerException. Only the
	 * two id values are set on the result.
	 */
	public static GrantedLabelRolesGetResponseData of(GrantedLabelRoles grantedLabelRoles) {
		GrantedLabelRolesGetResponseData grantedGroupRolesGetResponseData = new GrantedLabelRolesGetResponseData();
		
		grantedGroupRolesGetResponseData.setRoleIds(grantedLabelRoles.getRoleIds());
		grantedGroupRolesGetResponseData.setRolegroupIds(grantedLabelRoles.getRolegroupIds());
		
		return grantedGroupRolesGetResponseData;
	}

}
