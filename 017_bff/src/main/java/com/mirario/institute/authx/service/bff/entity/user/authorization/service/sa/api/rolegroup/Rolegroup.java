/*
 * Holds a role group entity with code, name, description and enabled flag.
 * RolegroupModel.convertFromRolegroup copies all four fields by name.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Rolegroup extends ABaseEntity {

	private static final long serialVersionUID = 959141287840954331L;

	private String name;

	private String code;

	private String description;

	private Boolean enabled;
}
