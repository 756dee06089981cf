/*
 * Repackages a GrantedAccountRoles value as a response payload of the same shape: it subclasses
 * that type, and of copies the role ids and role group ids into a new instance.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedAccountRoles;

public class GrantedAccountRolesGetResponseData extends GrantedAccountRoles implements IApiResponseData {

	private static final long serialVersionUID = -1836894945903514636L;
	
	/**
	 * The argument is dereferenced without a check, so a null input throws NullPointerException.
	 * Only these two values are set on the new instance.
	 */
	public static GrantedAccountRolesGetResponseData of(GrantedAccountRoles grantedAccountRoles) {
		GrantedAccountRolesGetResponseData grantedAccountRolesGetResponseData = new GrantedAccountRolesGetResponseData();
		
		grantedAccountRolesGetResponseData.setRoleIds(grantedAccountRoles.getRoleIds());
		grantedAccountRolesGetResponseData.setRolegroupIds(grantedAccountRoles.getRolegroupIds());
		
		return grantedAccountRolesGetResponseData;
	}
	
}
