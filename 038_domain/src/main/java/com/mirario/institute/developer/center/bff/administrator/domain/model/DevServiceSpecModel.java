/*
 * Extends the remote DevServiceSpec with what an administrator view of one API version needs: the
 * OAS text, review and check outcomes, and counts.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务的一个API版本（OAS 文档）及其发布阶段、检查结果与审批状态
 */
@Getter
@Setter
public class DevServiceSpecModel extends DevServiceSpec {

	private static final long serialVersionUID = 933406574056589495L;

	private String oasSpec;

	private Integer scopeCount;

	private String rejectReason;

	private Boolean ignoreDiffViolationError;

	private PoaSpecCheckResult specCheckResult;

	private int apiFieldAuthzEnableCount;

	/** 发布阶段：内测 */
	public static final Integer INTERNAL_TEST_STAGE = 1;

	/** 发布阶段：公测 */
	public static final Integer PUBLIC_TEST_STAGE = 2;

	/** 发布阶段：正式发布 */
	public static final Integer PUBLISHED_STAGE = 3;
}
