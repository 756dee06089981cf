/*
 * Response payload wrapping a list of Permission entities, built through the static of factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthnAccountPermissionsResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	private List<Permission> permissions;

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show in the
	 * response.
	 */
	public static AuthnAccountPermissionsResponseData of(List<Permission> permissions) {
		AuthnAccountPermissionsResponseData data = new AuthnAccountPermissionsResponseData();
		data.setPermissions(permissions);
		return data;
	}
}
