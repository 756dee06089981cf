/*
 * Service entity with Lombok accessors. Beyond names, ids, icon and flags, it carries its scopes
 * as a list of DevServiceScope, a webhook URL for API field authorization, and a flag marking
 * services that need external audit.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务
 */
@Getter
@Setter
public class DevService extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String apiFieldAuthzOrgWebhookUrl;

	private String systemId;

	private String name;

	private String origin;

	private String description;

	private String organizationId;


	private String operatorAccountName;

	private String operatorId;

	private List<DevServiceScope> scopeList;

	private String icon;

	private Boolean enabled;

	private String developerId;

	private Boolean needExternalAudit;

}
