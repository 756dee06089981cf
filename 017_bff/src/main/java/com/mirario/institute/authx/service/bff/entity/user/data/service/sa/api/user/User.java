/*
 * Holds a user entity that declares only a name beyond what ABaseEntity holds.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class User extends ABaseEntity {

	private static final long serialVersionUID = 842848913856782999L;

	private String name;
}
