/*
 * Wraps a list of Role entities as response data. The constructor is private, so instances come
 * only from the two static factories.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

import java.util.List;

public class RoleListResponseData implements IApiResponseData{
	
	private static final long serialVersionUID = -579946566129915779L;
	
	private List<Role> roles;
	
	private RoleListResponseData() {}

	/**
	 * Returns an empty instance whose roles stay null until setRoles is called.
	 */
	public static RoleListResponseData of() {
		return new RoleListResponseData();
	}
	
    /**
     * Creates an instance and stores the given list reference as is, so build(null) yields data
     * with null roles.
     */
    public static RoleListResponseData build(List<Role> roles) {
    	RoleListResponseData roleLoadRolesResponseDataData = new RoleListResponseData();
    	roleLoadRolesResponseDataData.setRoles(roles);
        return roleLoadRolesResponseDataData;
    }

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}
	
}
