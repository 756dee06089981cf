/*
 * One organization of one account within a POA user group. The fields are filled from JSON by
 * toJavaList in PoaUserGroupService.
 */
package com.mirario.institute.developer.center.bff.poaapi.user.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 用户组中某账号所在的组织
 */
@Getter
@Setter
public class PoaUserGroupOrganizationAccountModel implements Serializable {

	private static final long serialVersionUID = 3166342907430519221L;

	private String accountName;

	private String organizationId;

	private String organizationCode;

	private String organizationName;
}
