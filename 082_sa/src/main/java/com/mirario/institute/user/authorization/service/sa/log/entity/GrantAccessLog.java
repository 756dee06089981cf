/*
 * Access-record type that adds nothing to ABaseEntity and carries no JPA mapping.
 */
package com.mirario.institute.user.authorization.service.sa.log.entity;

import com.mirario.institute.common.entity.ABaseEntity;

/**
 * 授权访问记录
 */
public class GrantAccessLog extends ABaseEntity {

	private static final long serialVersionUID = -7009816686163889051L;
	
}
