/*
 * Reports the result of a batch identity picture audit as a message string and an audit status
 * string, both null until their setters are called.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class IdentityPicBatchAuditResponseData implements IApiResponseData {
	private static final long serialVersionUID = 2798387429543859170L;

	private String message;

	/**
	 * Stored as a plain String, with no check on its value.
	 */
	private String auditStatus;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

}
