/*
 * Carries one role from user-authorization-service, filled by fastjson from the roles array that
 * SecurityRoleService reads.
 */
package com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A role as user-authorization-service returns it.
 */
@Getter
@Setter
@ToString
public class Role implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String applicationId;
	/**
	 * ResourceRoleSet.matches prefixes this code with "__ROLE_CODE__" to look for it among an
	 * account's roles.
	 */
	private String code;
	private String name;
	private String description;
	private Boolean enabled;
}
