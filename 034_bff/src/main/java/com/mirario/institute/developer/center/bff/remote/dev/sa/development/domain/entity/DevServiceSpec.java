package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务的一个API版本（OAS 文档）：编辑版本、说明、可用、发布与发布阶段、使用与审批状态
 */
@Getter
@Setter
public class DevServiceSpec extends ABaseEntity {

	private static final long serialVersionUID = -8393264093357722404L;

	private String serviceId;

	private String apiVersion;

	private String version;

	private String editVersion;

	private String description;

	private Boolean enabled;

	private boolean published;

	private Integer publishStage;

	private Integer useStatus;

	private Integer status;

	/** poa-sa 的 API 版本以 "version" 给出: it stands for apiVersion where that is not given. */
	public void setVersion(String version) {
		this.version = version;
		if (apiVersion == null) {
			apiVersion = version;
		}
	}

}
