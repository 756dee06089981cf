/*
 * Pairs a developer account with its user account record. of() creates the holder and
 * build(account) sets the account and returns the same instance for chaining.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.Account;
import lombok.Getter;
import lombok.Setter;

/**
 * 开发者账号对应的用户账号
 */
@Getter
@Setter
public class DevAccountQueryUserResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3402063095730982553L;

	private Account account;

	public static DevAccountQueryUserResponseData of() {
		return new DevAccountQueryUserResponseData();
	}

	/**
	 * Keeps the given account object itself, so later changes to that entity are visible through
	 * this response.
	 */
	public DevAccountQueryUserResponseData build(Account account) {
		this.account = account;
		return this;
	}
}
