/*
 * Holds the four inputs of a granted-role detail lookup: the operator, the role id, the account
 * ids and the account type. The static factory fills them in one call, and the getters and setters
 * read and replace each field.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

public class GrantedRoleDetailRequest implements IApiRequest {

	private static final long serialVersionUID = -2519834471307108126L;

	private String accountType;
	private String operateAccount;
	private String roleId;
	private List<String> accountIds;
	
	/**
	 * The factory only sets each field through its setter; it does no checks. The accountIds list
	 * reference is stored as given, and null arguments stay null.
	 */
	public static GrantedRoleDetailRequest of(String operateAccount, String roleId,
			List<String> accountIds, String accountType) {
		GrantedRoleDetailRequest request = new GrantedRoleDetailRequest();
		request.setRoleId(roleId);
		request.setAccountIds(accountIds);
		request.setAccountType(accountType);
		request.setOperateAccount(operateAccount);
		return request;
	}
	
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getOperateAccount() {
		return operateAccount;
	}

	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public List<String> getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(List<String> accountIds) {
		this.accountIds = accountIds;
	}
	
}
