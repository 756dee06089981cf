/*
 * Adds an apply reason and an organization code to the inherited application entity fields, so all
 * of them go out together as one request body.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import lombok.Getter;
import lombok.Setter;

/**
 * 经审批流程新建应用：申请理由与所属组织的编码
 */
@Getter
@Setter
public class DevApplicationFlowCreateRequest extends DevApplication {

	private static final long serialVersionUID = 2023367285954958661L;

	private String applyReason;

	private String organizationCode;
}
