/*
 * Wraps a list of AuthRole objects for a response. of() makes an empty holder, and build fills it
 * and returns the same instance, so the two calls chain.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthRole;

import java.util.List;

public class ApplicationAuthRolesResponseData implements IApiResponseData {

	private static final long serialVersionUID = -314411027380861637L;

	public static ApplicationAuthRolesResponseData of() {
		return new ApplicationAuthRolesResponseData();
	}

	/**
	 * Stores the given list reference as it is, including null or an empty list, and returns this
	 * for chaining.
	 */
	public ApplicationAuthRolesResponseData build(List<AuthRole> roles) {
		this.roles = roles;
		return this;
	}

	public void setRoles(List<AuthRole> roles) {
		this.roles = roles;
	}

	public List<AuthRole> getRoles() {
		return roles;
	}

	private List<AuthRole> roles;

}
