/*
 * Holds one application-creation request: the name, description, icon and URL, the developer,
 * operator, organization and system identifiers, and the stated reason, all as strings.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请的应用创建
 */
@Getter
@Setter
public class ApplyApplicationCreate extends ABaseEntity {

	private static final long serialVersionUID = 2091184050398487048L;

	private String name;

	private String description;

	private String icon;

	private String url;

	private String developerId;

	private String operatorId;

	private String organization;

	private String systemId;

	private String applyReason;
}
