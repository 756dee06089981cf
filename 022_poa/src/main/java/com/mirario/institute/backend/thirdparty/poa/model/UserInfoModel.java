/*
 * A user record from the POA user service: its id, account name, display name, email and phone
 * number, all strings. UserService.loadUserInfoByAccountName builds one from the response's data
 * object with fastjson. Fastjson matches JSON keys to these property names, so a renamed property
 * is silently left null, and keys with no matching property are ignored.
 */
package com.mirario.institute.backend.thirdparty.poa.model;

import com.mirario.institute.developer.center.backend.common.model.ABaseModel;

/**
 * POA用户服务中的用户信息
 */
public class UserInfoModel extends ABaseModel {

	private static final long serialVersionUID = -2290573915290117763L;

	private String id;
	private String accountName;
	private String name;
	private String email;
	private String phoneNumber;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(final String accountName) {
		this.accountName = accountName;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(final String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
