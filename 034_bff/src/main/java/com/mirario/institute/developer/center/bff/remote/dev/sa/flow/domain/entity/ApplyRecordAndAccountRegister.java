/*
 * Pairs an apply record with its account-registration detail so that both travel as one
 * serializable value.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 申请记录及其账号注册申请
 */
@Getter
@Setter
public class ApplyRecordAndAccountRegister implements Serializable {

	private static final long serialVersionUID = 1509468262831393259L;

	private ApplyRecord applyRecord;

	private ApplyAccountRegister applyAccountRegister;

	/**
	 * Stores both references as given, with no copy and no null check, so either part of the
	 * result may be null.
	 */
	public static ApplyRecordAndAccountRegister buildEntity(ApplyRecord applyRecord, ApplyAccountRegister applyAccountRegister) {
		ApplyRecordAndAccountRegister entity = new ApplyRecordAndAccountRegister();
		entity.setApplyRecord(applyRecord);
		entity.setApplyAccountRegister(applyAccountRegister);
		return entity;
	}
}
