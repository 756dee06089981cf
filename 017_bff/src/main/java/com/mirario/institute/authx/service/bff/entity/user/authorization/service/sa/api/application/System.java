/*
 * Holds a business system with a code and a name, linked to its domain by businessDomainId. Inside
 * this package an unqualified System means this class, not java.lang.System.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

/**
 * 业务系统
 */
@Getter
@Setter
public class System extends ABaseEntity {

	private static final long serialVersionUID = 1061759880722702707L;

	private String code;

	private String name;

	private String businessDomainId;
}
