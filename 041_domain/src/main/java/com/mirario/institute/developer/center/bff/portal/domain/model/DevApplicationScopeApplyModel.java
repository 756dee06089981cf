/*
 * One scope application of an application, with its scope, its apply record id and its status. It
 * also holds the scope's APIs, category name and the API parameters at application time.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用的一条 scope 申请：scope、申请记录与状态，及其接口、分类与申请时的授权信息
 */
@Getter
@Setter
public class DevApplicationScopeApplyModel extends ABaseEntity {

	private static final long serialVersionUID = 2849016213470516833L;

	private String scopeId;

	private String recordId;

	/**
	 * Boxed, so null means no status has been set.
	 */
	private Integer status;

	private String categoryName;

	private DevApplicationScope devApplicationScope;

	private List<DevServiceApiMessage> apiList;

	private List<DevServiceApiParameter> serviceApiParameters;
}
