/*
 * Operator account: every field of DevAccount plus the name of its organization.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAccount;
import lombok.Getter;
import lombok.Setter;

/**
 * 运营者账号及其所属组织
 */
@Getter
@Setter
public class DevAccountOperatorModel extends DevAccount {

	private static final long serialVersionUID = -2359305853207196407L;

	private String organizationName;
}
