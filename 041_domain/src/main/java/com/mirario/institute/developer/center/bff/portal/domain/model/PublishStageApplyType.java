/*
 * Application types for moving an API version to a publish stage.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;


/**
 * API版本发布阶段的申请类型
 */
public enum PublishStageApplyType {

	PUBLIC_TEST_APPLY("公测申请"),
	PUBLISHED_APPLY("正式发布申请");

	/**
	 * Display text for the type.
	 */
	private final String description;

	PublishStageApplyType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
