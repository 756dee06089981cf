/*
 * Response payload that extends the user entity with the user's linked accounts and security
 * details. A builder creates it either empty or by round-tripping a User through fastjson: the
 * user is serialized to JSON text and parsed back as this subclass, giving a new instance that
 * holds the copied user fields. Accounts and security are then attached with the chained builder
 * methods before build() returns the held instance.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfo.data;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.UserSecurity;

import java.util.List;

public class UserInfoResponseData extends User implements IApiLoadResponseData {

	private static final long serialVersionUID = 4638467303355584793L;

	private String id;

	/**
	 * 关联关系：用户绑定的账号
	 */
	private List<Account> accounts;

	private UserSecurity userSecurity;

	public static UserInfoResponseDataBuilder builder() {
		return new UserInfoResponseDataBuilder();
	}

	public static UserInfoResponseDataBuilder builder(User user) {
		return new UserInfoResponseDataBuilder(user);
	}

	public static class UserInfoResponseDataBuilder {
		private UserInfoResponseData data;

		public UserInfoResponseDataBuilder() {
			this.data = new UserInfoResponseData();
		}

		/**
		 * A null user yields an empty response instead of going through the JSON copy.
		 */
		public UserInfoResponseDataBuilder(User user) {
			if (user == null) {
				this.data = new UserInfoResponseData();
			}
			else {
				UserInfoResponseData data = JSONObject.parseObject(JSONObject.toJSONString(user))
						.toJavaObject(UserInfoResponseData.class);

				this.data = data;
			}
		}

		/**
		 * Replaces the held instance with a fresh copy of the given user, so any accounts or
		 * security set earlier on this builder are discarded; call it before accounts() and
		 * userSecurity().
		 */
		public UserInfoResponseDataBuilder user(User user) {
			UserInfoResponseData data = JSONObject.parseObject(JSONObject.toJSONString(user))
					.toJavaObject(UserInfoResponseData.class);

			this.data = data;

			return this;
		}

		public UserInfoResponseDataBuilder accounts(List<Account> accounts) {
			data.setAccounts(accounts);
			return this;
		}

		public UserInfoResponseDataBuilder userSecurity(UserSecurity userSecurity) {
			data.setUserSecurity(userSecurity);
			return this;
		}

		public UserInfoResponseData build() {
			return data;
		}
	}

	/**
	 * id is redeclared here and both accessors are overridden, so getId and setId use this class's
	 * own field rather than any id held by the User superclass.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public List<Account> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<Account> accounts) {
		this.accounts = accounts;
	}

	public UserSecurity getUserSecurity() {
		return userSecurity;
	}

	public void setUserSecurity(UserSecurity userSecurity) {
		this.userSecurity = userSecurity;
	}

}
