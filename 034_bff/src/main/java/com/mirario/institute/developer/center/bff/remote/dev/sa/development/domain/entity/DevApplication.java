/*
 * Application entity with Lombok accessors: an identification string, name, description, icon,
 * URL, and enabled flag. It also holds the ids of its system, organization, developer and
 * operator, plus a nullable ability count.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用
 */
@Getter
@Setter
public class DevApplication extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String applicationIdentification;

	private String name;

	private String description;

	private Boolean enabled;

	private String systemId;

	private String organizationId;

	private Integer abilityCount;

	private String icon;

	private String url;

	private String developerId;

	private String operatorId;

}
