/*
 * Same id-and-code shape as the authn Role but a separate type, filled by RoleService from the
 * roles array of its remote answer.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authz.entity;

import java.io.Serializable;

/**
 * user-authorization-service 返回的角色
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
