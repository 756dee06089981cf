/*
 * Returns the outcome of creating an identity type as a single success string, null until
 * setSuccess is called; the class carries no other data.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

public class IdentityTypeCreateResponseData implements IApiResponseData {
	private static final long serialVersionUID = -2300091307366254182L;

	private String success;

	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
}
