/*
 * Describes a role together with its business domain, system and application, the application's
 * name, sync URL and enabled flag, grant permissions, grant expiry and data-grant options. Lombok
 * adds getters and setters only.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

public class ManApplicationRole extends ABaseModal {
	
	private static final long serialVersionUID = 993234536239672276L;

	@Getter @Setter
	private String roleId;

	@Getter @Setter
	private String businessDomainId;

	@Getter @Setter
	private String systemId;

	@Getter @Setter
	private String applicationId;
	
	@Getter @Setter
	private String roleCode;

	@Getter @Setter
	private String roleName;
	
	/**
	 * The role and application enabled flags are separate fields, and every Boolean field here is
	 * boxed, so each may be null.
	 */
	@Getter @Setter
	private Boolean roleEnabled;

	@Getter @Setter
	private String applicationName;
	
	@Getter @Setter
	private String syncUrl;
	
	@Getter @Setter
	private Boolean applicationEnabled;

	@Getter @Setter
	private Boolean canGrant;

	@Getter @Setter
	private Boolean canManGrant;
	
	@Getter @Setter
	private Date grantExpiredDate;
	
	@Getter @Setter
	private Boolean roleCanDataGrant;
	
	@Getter @Setter
	private String roleDataGrantUrl;
	
	@Getter @Setter
	private Boolean roleCanManDataGrant;

}
