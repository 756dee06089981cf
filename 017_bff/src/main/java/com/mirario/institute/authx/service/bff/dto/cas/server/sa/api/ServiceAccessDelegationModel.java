/*
 * A flat row that pairs an access user and a delegate user, each by id and name, with an
 * application's id, name and description, and with an account's name, identity type and
 * organization; username stands beside these.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessDelegationModel extends ABaseModal {

	private static final long serialVersionUID = 922359990325471760L;

	private String username;

	private String accessUserId;

	private String delegateUserId;

	private String applicationId;

	private String applicationName;

	private String applicationDescription;

	private String accountName;

	private String identityTypeId;

	private String identityTypeCode;

	private String identityTypeName;

	private String organizationId;

	private String organizationCode;

	private String organizationName;

	private String accessUserName;

	private String delegateUserName;
}
