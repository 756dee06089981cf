/*
 * Serializable bean with an id and a code, used as the element type of ResourceRoleSet's roles and
 * for AuthnService's role lists.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authn.model;

import java.io.Serializable;

/**
 * admin-center-sa 的角色
 */
public class Role implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
