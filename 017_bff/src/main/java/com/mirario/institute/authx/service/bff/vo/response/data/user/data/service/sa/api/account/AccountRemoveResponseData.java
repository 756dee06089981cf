/*
 * Returns the outcome of an account removal as a single success string, which stays null until its
 * setter runs; the value is free text rather than a boolean.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import io.swagger.annotations.ApiModelProperty;

public class AccountRemoveResponseData implements IApiResponseData {
	private static final long serialVersionUID = 8136401515207810061L;

	@ApiModelProperty(value = "返回成功值", dataType="string")
	private String success;

	public void setSuccess(String success) {
		this.success = success;
	}
	public String getSuccess() {
		return success;
	}
}
