/*
 * Holds one scope-usage request: the application, a scope identifier, a scopes string and an
 * attachment URL, each a plain string.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请的 scope 调用：应用、scope 及附件
 */
@Getter
@Setter
public class ApplyScopeUsage extends ABaseEntity {

	private static final long serialVersionUID = 50250194338974650L;

	private String applicationId;

	private String scopeId;

	private String scopes;

	private String attachmentUrl;
}
