/*
 * Response payload listing Role entities that matched a role query, with Lombok getters and
 * setters.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Roles matching the filters.
 */
@Getter
@Setter
public class RolesLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds entities directly, not copies; null until set.
	 */
	private List<Role> roles;

}
