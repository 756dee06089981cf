/*
 * Converts a GrantedGroupRoles value into a response payload of the same type family: of copies
 * the role ids and role group ids into a new subclass instance.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedGroupRoles;

public class GrantedGroupRolesGetResponseData extends GrantedGroupRoles implements IApiResponseData {

	private static final long serialVersionUID = 7392325077608462957L;
	
	/**
	 * The argument is used without a null check, so passing null throws NullPointerException. No
	 * other values are set on the new object.
	 */
	public static GrantedGroupRolesGetResponseData of(GrantedGroupRoles grantedGroupRoles) {
		GrantedGroupRolesGetResponseData grantedGroupRolesGetResponseData = new GrantedGroupRolesGetResponseData();
		
		grantedGroupRolesGetResponseData.setRoleIds(grantedGroupRoles.getRoleIds());
		grantedGroupRolesGetResponseData.setRolegroupIds(grantedGroupRoles.getRolegroupIds());
		
		return grantedGroupRolesGetResponseData;
	}

}
