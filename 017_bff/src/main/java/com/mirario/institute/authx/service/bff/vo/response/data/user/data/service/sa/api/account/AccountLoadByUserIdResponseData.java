/*
 * Carries one user as a string-keyed map together with that user's accounts as a list of raw maps;
 * both fields are filled only through their setters and stay null until set.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

/**
 * Suppresses the raw-type warnings that the untyped Map elements of the accounts list would
 * otherwise raise.
 */
@SuppressWarnings("rawtypes")
public class AccountLoadByUserIdResponseData implements IApiResponseData {
	private static final long serialVersionUID = -309601401369911027L;

	@ApiModelProperty(value = "用户", dataType="map")
	private Map<String, Object> user;

	@ApiModelProperty(value = "账户 - list", dataType="list")
	private List<Map> accounts;

	public void setUser(Map<String, Object> user) {
		this.user = user;
	}

	public Map<String, Object> getUser() {
		return user;
	}

	public void setAccounts(List<Map> accounts) {
		this.accounts = accounts;
	}

	public List<Map> getAccounts() {
		return accounts;
	}
}
