/*
 * Request bean with nonce, accountName, name, identityNo and accountAppealType, all Strings held
 * as sent with no trimming or validation, so any field not supplied stays null.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountappeal;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AccountAppealCheckUserInfoRequest implements IApiRequest {

	private static final long serialVersionUID = 4823906410494414352L;

	/**
	 * The nonce is kept as an opaque String, and nothing here ties it to the other fields.
	 */
	private String nonce;
	private String accountName;
	private String name;
	private String identityNo;
	/**
	 * accountAppealType is free text in this class; nothing here limits which values it may hold.
	 */
	private String accountAppealType;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}

	public String getAccountAppealType() {
		return accountAppealType;
	}

	public void setAccountAppealType(String accountAppealType) {
		this.accountAppealType = accountAppealType;
	}
}
