/*
 * Pairs an apply record with its application-creation detail so callers can pass and return both
 * together.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请记录及其应用创建申请
 */
@Getter
@Setter
public class ApplyRecordAndApplicationCreate implements Serializable {

	private static final long serialVersionUID = 3827037292198029788L;

	private ApplyRecord applyRecord;

	private ApplyApplicationCreate applyApplicationCreate;

	/**
	 * Builds the pair in one call. The references are stored directly, so later changes to either
	 * object show through the pair.
	 */
	public static ApplyRecordAndApplicationCreate buildEntity(ApplyRecord applyRecord, ApplyApplicationCreate applyApplicationCreate) {
		ApplyRecordAndApplicationCreate entity = new ApplyRecordAndApplicationCreate();
		entity.setApplyRecord(applyRecord);
		entity.setApplyApplicationCreate(applyApplicationCreate);
		return entity;
	}
}
