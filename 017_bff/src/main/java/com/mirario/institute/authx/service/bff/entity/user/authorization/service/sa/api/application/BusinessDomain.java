/*
 * Holds a business domain with a code and a name. Application holds one as a nested object.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BusinessDomain extends ABaseEntity {

	private static final long serialVersionUID = 198964904090115625L;

	private String code;

	private String name;
}
