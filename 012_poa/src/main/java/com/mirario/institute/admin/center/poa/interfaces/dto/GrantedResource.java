/*
 * Holds one API resource granted to an account: its HTTP method, path pattern and access value,
 * the same fields ResourceRoleSet carries except status.
 */
package com.mirario.institute.admin.center.poa.interfaces.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * A resource (API) granted to an account.
 */
@Getter
@Setter
public class GrantedResource implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String applicationId;
	private String code;
	private String name;
	private String memo;
	private String method;
	private String path;
	private String access;
}
