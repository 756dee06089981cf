/*
 * Repackages a GrantedUserscopeRoles value as a response payload of the same shape: of copies its
 * role ids and role group ids into a new subclass instance.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedUserscopeRoles;

public class GrantedUserscopeRolesGetResponseData extends GrantedUserscopeRoles implements IApiResponseData {

	private static final long serialVersionUID = 7392325077608462957L;
	
	/**
	 * The argument is dereferenced without a check, so a null input throws NullPointerException.
	 * These two values are the only ones the factory sets.
	 */
	public static GrantedUserscopeRolesGetResponseData of(GrantedUserscopeRoles grantedUserscopeRoles) {
		GrantedUserscopeRolesGetResponseData grantedUserscopeRolesGetResponseData = new GrantedUserscopeRolesGetResponseData();
		
		grantedUserscopeRolesGetResponseData.setRoleIds(grantedUserscopeRoles.getRoleIds());
		grantedUserscopeRolesGetResponseData.setRolegroupIds(grantedUserscopeRoles.getRolegroupIds());
		
		return grantedUserscopeRolesGetResponseData;
	}

}
