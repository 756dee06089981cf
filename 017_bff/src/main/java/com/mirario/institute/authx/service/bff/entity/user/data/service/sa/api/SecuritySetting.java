/*
 * A security setting entity that declares no fields of its own; whatever it carries comes from
 * ABaseEntity.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SecuritySetting extends ABaseEntity {

	private static final long serialVersionUID = 870604239966900590L;
}
