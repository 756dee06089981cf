/*
 * Flattens a role that is granted to an account together with its application and the grant's
 * expiry date.
 */
package com.mirario.institute.user.authorization.service.sa.role.dto;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A role granted to an account, with its application, system and business domain.
 */
@Getter
@Setter
public class GrantedApplicationRole extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private String businessDomainId;

	private String systemId;

	private String applicationId;

	private String code;

	private String name;

	private String description;

	/**
	 * The enabled flags are Boolean, so null is possible and must be handled separately from
	 * false.
	 */
	private Boolean enabled;

	private String externalId;

	private Boolean canDataGrant;

	private String dataGrantUrl;

	private Boolean canManDataGrant;

	private String applicationName;

	private String syncUrl;

	private Boolean applicationEnabled;

	/**
	 * This is the expiry of the grant, not a property of the role.
	 */
	private Date grantExpiredDate;

}
