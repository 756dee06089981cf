/*
 * Extends the ApplyRecord entity with one extra usageName string, which can be set and read
 * alongside the inherited record fields.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;

/**
 * 申请记录实体
 *
 */
public class ApplyRecordModel extends ApplyRecord {

	private String usageName;
	public void setUsageName(final String usageName) {
		this.usageName = usageName;
	}
	public String getUsageName() {
		return usageName;
	}
}
