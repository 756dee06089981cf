/*
 * Response payload that wraps a list of Role entities, created through of.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthnRolesResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<Role> roles;

	/**
	 * Holds the same list object the caller passed in, not a copy.
	 */
	public static AuthnRolesResponseData of(List<Role> roles) {
		AuthnRolesResponseData data = new AuthnRolesResponseData();
		data.setRoles(roles);
		return data;
	}
}
