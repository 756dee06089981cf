/*
 * Response payload that groups a user record and its accounts as generic JSON structures,
 * alongside a typed security object, each exposed through plain accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.UserSecurity;

/**
 * 用户基本信息和账号信息.
 */
public class UserDetailResponseData implements IApiResponseData {

	private static final long serialVersionUID = -6261255302482942044L;

	/**
	 * user and accounts are public, so they can also be read or replaced directly without the
	 * accessors; userSecurity is reachable only through its getter and setter.
	 */
	public JSONObject user;
	public JSONArray accounts;
	private UserSecurity userSecurity;

	public JSONObject getUser() {
		return user;
	}

	public void setUser( JSONObject user ) {
		this.user = user;
	}

	public JSONArray getAccounts() {
		return accounts;
	}

	public void setAccounts( JSONArray accounts ) {
		this.accounts = accounts;
	}

	public UserSecurity getUserSecurity() {
		return userSecurity;
	}

	public void setUserSecurity( UserSecurity userSecurity ) {
		this.userSecurity = userSecurity;
	}

}
