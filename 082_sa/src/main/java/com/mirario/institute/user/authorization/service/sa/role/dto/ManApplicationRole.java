/*
 * Describes a role as seen by a delegated admin: the role's own flags next to what that admin may
 * do with it, plus the grant's expiry.
 */
package com.mirario.institute.user.authorization.service.sa.role.dto;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A role a delegated admin may grant, with its application, system and business domain.
 */
@Getter
@Setter
public class ManApplicationRole extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private String roleId;

	private String businessDomainId;

	private String systemId;

	private String applicationId;

	private String roleCode;

	private String roleName;

	private Boolean roleEnabled;

	/**
	 * Flags with the role prefix come from the role itself.
	 */
	private Boolean roleCanDataGrant;

	private String roleDataGrantUrl;

	private Boolean roleCanManDataGrant;

	private String applicationName;

	private String syncUrl;

	private Boolean applicationEnabled;

	/**
	 * Flags without the prefix describe this admin's own rights over the role, so the two sets can
	 * differ.
	 */
	private Boolean canGrant;

	private Boolean canManGrant;

	private Date grantExpiredDate;

}
