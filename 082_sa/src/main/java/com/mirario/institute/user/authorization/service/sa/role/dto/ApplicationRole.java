/*
 * Flattens a role and its application into one object, so lists show both without another lookup.
 */
package com.mirario.institute.user.authorization.service.sa.role.dto;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A role with its application, system and business domain.
 */
@Getter
@Setter
public class ApplicationRole extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private String roleId;

	private String businessDomainId;

	private String systemId;

	private String applicationId;

	private String roleCode;

	private String roleName;

	private String roleDescription;

	private Date roleEditTime;

	/**
	 * The enabled flags are Boolean, so null is possible and must be handled separately from
	 * false.
	 */
	private Boolean roleEnabled;

	private Boolean canDataGrant;

	private String dataGrantUrl;

	/**
	 * The data-grant flags are kept apart for direct grants and for grants made by a delegated
	 * admin.
	 */
	private Boolean canManDataGrant;

	private String applicationName;

	private String syncUrl;

	/**
	 * Lets a caller see a role that is enabled while its application is disabled.
	 */
	private Boolean applicationEnabled;

}
