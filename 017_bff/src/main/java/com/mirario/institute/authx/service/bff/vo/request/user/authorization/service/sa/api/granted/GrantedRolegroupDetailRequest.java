/*
 * Names a single role group and a set of accounts, together with the account type and the acting
 * account, for a request about those accounts' grants of that role group. The static factory fills
 * all four fields in one call.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

public class GrantedRolegroupDetailRequest implements IApiRequest{

	private static final long serialVersionUID = -2519834471307108126L;

	/**
	 * The operator comes first and the role group id second; both are strings, so swapped
	 * arguments still compile but store each value in the other's field.
	 */
	public static GrantedRolegroupDetailRequest of(final String operateAccount, final String rolegroupId, final List<String> accountIds, final String accountType) {
		final GrantedRolegroupDetailRequest request = new GrantedRolegroupDetailRequest();
		request.setRolegroupId(rolegroupId);
		request.setAccountIds(accountIds);
		request.setAccountType(accountType);
		request.setOperateAccount(operateAccount);
		return request;
	}

	private String accountType;

	private String operateAccount; // 操作执行者标识

	private String rolegroupId;

	private List<String> accountIds;

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(final String accountType) {
		this.accountType = accountType;
	}

	public String getOperateAccount() {
		return operateAccount;
	}

	public void setOperateAccount(final String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public String getRolegroupId() {
		return rolegroupId;
	}

	public void setRolegroupId(final String rolegroupId) {
		this.rolegroupId = rolegroupId;
	}

	public List<String> getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(final List<String> accountIds) {
		this.accountIds = accountIds;
	}


}
