/*
 * Holds one request to publish an API version: the target service, the API and edit versions, a
 * description, the OAS document text and two publish-stage fields, all kept as plain strings.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请的 OAS 文档版本发布：服务、API版本、编辑版本、说明、OAS 文档与发布阶段
 */
@Getter
@Setter
public class ApplyApiVersionPublish extends ABaseEntity {

	private static final long serialVersionUID = 1956872775937796380L;

	private String serviceId;

	private String apiVersion;

	private String editVersion;

	private String description;

	private String oasSpec;

	private String extPublishStageType;

	private String extPublishStageDesc;
}
