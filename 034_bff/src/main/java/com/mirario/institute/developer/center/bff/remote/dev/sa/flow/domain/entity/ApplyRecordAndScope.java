/*
 * Pairs an apply record with its scope-usage detail as one serializable value.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请记录及其 scope 调用申请
 */
@Getter
@Setter
public class ApplyRecordAndScope implements Serializable {

	private static final long serialVersionUID = 870918979605325475L;

	private ApplyRecord applyRecord;

	private ApplyScopeUsage applyScopeUsage;

	/**
	 * Fills both fields from the arguments without copying them or checking them for null.
	 */
	public static ApplyRecordAndScope buildEntity(ApplyRecord applyRecord, ApplyScopeUsage applyScopeUsage) {
		ApplyRecordAndScope entity = new ApplyRecordAndScope();
		entity.setApplyRecord(applyRecord);
		entity.setApplyScopeUsage(applyScopeUsage);
		return entity;
	}
}
