/*
 * Request body carrying the RolePermission links that give a role its permissions.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.RolePermission;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The permissions a role is to have.
 */
@Getter
@Setter
public class RoleRelatePermissionsRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * RolePermission entities taken as they are from the request; null until set.
	 */
	private List<RolePermission> rolePermissions;
}
