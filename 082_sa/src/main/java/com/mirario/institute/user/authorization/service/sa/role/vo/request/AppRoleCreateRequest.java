/*
 * Carries the fields of a role that an application creates through its API.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

/**
 * Role created by an application (ability API).
 */
@Getter
@Setter
public class AppRoleCreateRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private String description;

	/**
	 * A Boolean, so an unset value arrives as null rather than false.
	 */
	private Boolean enabled;

}
