/*
 * Holds a role entity of the application applicationId: code, name, description, enabled flag,
 * external ID, and the data grant settings of two Boolean flags and a URL.
 * RoleModel.convertFromRole copies all of these fields by name.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Role extends ABaseEntity {

	private static final long serialVersionUID = 348637600763041194L;

	private String applicationId;

	private String name;

	private String code;

	private String description;

	private Boolean enabled;

	private String externalId;

	private Boolean canDataGrant;

	private Boolean canManDataGrant;

	private String dataGrantUrl;
}
