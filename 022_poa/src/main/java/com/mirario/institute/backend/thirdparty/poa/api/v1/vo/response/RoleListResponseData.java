/*
 * Wraps a list of POA roles as API response data. The of method creates the holder and stores the
 * list as given.
 */
package com.mirario.institute.backend.thirdparty.poa.api.v1.vo.response;

import com.mirario.institute.backend.thirdparty.poa.model.Role;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

public class RoleListResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5812283542331186425L;

	private List<Role> roles;

	public static RoleListResponseData of(List<Role> roles) {
		RoleListResponseData data = new RoleListResponseData();
		// The list is kept by reference, so a null list stays null and later changes to the
		// caller's list show through.
		data.setRoles(roles);
		return data;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(final List<Role> roles) {
		this.roles = roles;
	}
}
