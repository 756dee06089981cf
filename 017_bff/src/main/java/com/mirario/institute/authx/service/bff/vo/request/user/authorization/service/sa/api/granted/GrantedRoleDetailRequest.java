/*
 * Names a single role and a set of accounts, together with the account type and the account
 * performing the operation, for a request about those accounts' grants of that role. The static
 * factory builds a filled instance in one call.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

public class GrantedRoleDetailRequest implements IApiRequest{

	private static final long serialVersionUID = -2519834471307108126L;

	/**
	 * Argument order differs from field order: the operator comes first, then the role, the
	 * accounts and the type, so swapping the two leading strings still compiles but puts the role
	 * id in operateAccount.
	 */
	public static GrantedRoleDetailRequest of(final String operateAccount, final String roleId, final List<String> accountIds, final String accountType) {
		final GrantedRoleDetailRequest request = new GrantedRoleDetailRequest();
		request.setRoleId(roleId);
		request.setAccountIds(accountIds);
		request.setAccountType(accountType);
		request.setOperateAccount(operateAccount);
		return request;
	}

	private String accountType;

	private String operateAccount; // 操作执行者标识

	private String roleId;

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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(final String roleId) {
		this.roleId = roleId;
	}

	public List<String> getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(final List<String> accountIds) {
		this.accountIds = accountIds;
	}


}
