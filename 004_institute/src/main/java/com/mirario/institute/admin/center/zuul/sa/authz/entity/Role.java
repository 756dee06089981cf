package com.mirario.institute.admin.center.zuul.sa.authz.entity;

/**
 * A role as user-authorization-service returns it.
 */
public class Role extends com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.entity.Role {
	private static final long serialVersionUID = 1L;
}
