/*
 * Holds an organization entity that declares only a name beyond what ABaseEntity holds.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Organization extends ABaseEntity {

	private static final long serialVersionUID = 402210390926721910L;

	private String name;
}
