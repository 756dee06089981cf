/*
 * A flat account row for lists: the account name, then the id, code and name of both its identity
 * type and its organization.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountListItem extends ABaseModal {

	private static final long serialVersionUID = 584888041993639365L;

	private String accountName;

	private String identityTypeId;

	private String identityTypeCode;

	private String identityTypeName;

	private String organizationId;

	private String organizationCode;

	private String organizationName;
}
