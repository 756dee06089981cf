/*
 * Pairs an apply record with its API-usage detail in one serializable value.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请记录及其 SMP API 调用申请
 */
@Getter
@Setter
public class ApplyRecordAndApi implements Serializable {

	private static final long serialVersionUID = 3424376712926911423L;

	private ApplyRecord applyRecord;

	private ApplyApiUsage applyApiUsage;

	/**
	 * Sets both fields from the arguments as they are; a null argument leaves that side of the
	 * pair null.
	 */
	public static ApplyRecordAndApi buildEntity(ApplyRecord applyRecord, ApplyApiUsage applyApiUsage) {
		ApplyRecordAndApi entity = new ApplyRecordAndApi();
		entity.setApplyRecord(applyRecord);
		entity.setApplyApiUsage(applyApiUsage);
		return entity;
	}
}
