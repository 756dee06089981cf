/*
 * Serializable bean pairing one method-and-path resource with its access mode and roles; access is
 * plain text here, so nothing in this class checks it against the five modes.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authn.model;

import java.io.Serializable;
import java.util.List;

/**
 * admin-center-sa 的资源（method + path）、访问方式（anonymous、authenticate、authorize、permitAll、denyAll）
 * 及可访问它的角色
 */
public class ResourceRoleSet implements Serializable {
	private static final long serialVersionUID = 1L;

	private String method;
	private String path;
	private String access;
	/**
	 * Null when the answer omits roles.
	 */
	private List<Role> roles;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}
}
