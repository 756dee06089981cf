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
public class AuthnAccountRolesResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<Role> roles;

	/**
	 * The list is stored by reference, so later changes to it reach the response.
	 */
	public static AuthnAccountRolesResponseData of(List<Role> roles) {
		AuthnAccountRolesResponseData data = new AuthnAccountRolesResponseData();
		data.setRoles(roles);
		return data;
	}
}
