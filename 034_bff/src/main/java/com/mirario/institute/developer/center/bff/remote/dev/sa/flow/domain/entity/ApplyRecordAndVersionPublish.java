/*
 * Pairs an apply record with its API-version-publish detail so the two are handled as one
 * serializable value.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请记录及其 OAS 文档版本发布申请
 */
@Getter
@Setter
public class ApplyRecordAndVersionPublish implements Serializable {

	private static final long serialVersionUID = 4258796815925301553L;

	private ApplyRecord applyRecord;

	private ApplyApiVersionPublish applyApiVersionPublish;

	/**
	 * Stores both references directly; passing null for either argument yields a pair with that
	 * side unset.
	 */
	public static ApplyRecordAndVersionPublish buildEntity(ApplyRecord applyRecord, ApplyApiVersionPublish applyApiVersionPublish) {
		ApplyRecordAndVersionPublish entity = new ApplyRecordAndVersionPublish();
		entity.setApplyRecord(applyRecord);
		entity.setApplyApiVersionPublish(applyApiVersionPublish);
		return entity;
	}
}
