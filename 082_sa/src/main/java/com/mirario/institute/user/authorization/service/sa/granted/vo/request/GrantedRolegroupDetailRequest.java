/*
 * Holds the inputs of a granted role-group detail lookup: the operator, the role-group id, the
 * account ids and the account type. They can be filled by the static factory or set one by one
 * with the setters.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

public class GrantedRolegroupDetailRequest implements IApiRequest {

	private static final long serialVersionUID = -2519834471307108126L;

	private String accountType;
	private String operateAccount;
	private String rolegroupId;
	private List<String> accountIds;
	
	/**
	 * Assigns every argument through its setter with no validation. The stored list is the
	 * caller's own reference, so later changes to it show through getAccountIds.
	 */
	public static GrantedRolegroupDetailRequest of(String operateAccount, String rolegroupId,
			List<String> accountIds, String accountType) {
		GrantedRolegroupDetailRequest request = new GrantedRolegroupDetailRequest();
		request.setRolegroupId(rolegroupId);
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

	public String getRolegroupId() {
		return rolegroupId;
	}

	public void setRolegroupId(String rolegroupId) {
		this.rolegroupId = rolegroupId;
	}

	public List<String> getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(List<String> accountIds) {
		this.accountIds = accountIds;
	}
	
}
