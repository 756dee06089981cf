/*
 * Describes an application role with its enabled flag, external id, data-grant options and grant
 * expiry, using Lombok getters and setters. Without @ToString it keeps the inherited toString.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

public class GrantedApplicationRole extends ABaseModal {
	
	private static final long serialVersionUID = 993234536239672276L;

	@Getter @Setter
	private String applicationId;
	
	@Getter @Setter
	private String code;

	@Getter @Setter
	private String name;
	
	@Getter @Setter
	private String description;
	
	/**
	 * The Boolean flags are boxed, so they can be null and need a check before unboxing.
	 */
	@Getter @Setter
	private Boolean enabled;
	
	@Getter @Setter
	private String externalId;

	@Getter @Setter
	private Boolean canDataGrant;
	
	@Getter @Setter
	private String dataGrantUrl;

	@Getter @Setter
	private Boolean canManDataGrant;
	
	@Getter @Setter
	private Date grantExpiredDate;

}
