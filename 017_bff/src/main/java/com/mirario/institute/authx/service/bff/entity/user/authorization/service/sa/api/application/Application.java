/*
 * Holds an application entity: code, name, description, enabled flag and the names of its roles.
 * The business domain and the business system it belongs to are nested objects. Here System means
 * the class of this package, not java.lang.System.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Application extends ABaseEntity {

	private static final long serialVersionUID = 1127083195873210680L;

	private String name;

	private String applicationId;

	private List<String> roleName;

	private String code;

	private String description;

	private Boolean enabled;

	private BusinessDomain businessDomain;

	private System system;
}
