/*
 * Static helpers that read the current user from UserContext and substitute User.ANONYMOUS when
 * none is set, so these methods never return a null user.
 */
package com.mirario.institute.backend.admin.bff.utils;

import com.mirario.institute.developer.center.backend.common.transmit.user.User;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;

public class CurrentUserUtil {

	/**
	 * 获取当前用户信息
	 * 
	 * @return 当前用户信息
	 */
	public static User currentUser() {
		User user = UserContext.getUser();
		if (null == user) {
			user = User.ANONYMOUS;
		}
		return user;
	}

	/**
	 * 获取当前用户登录名
	 * 
	 * @return 当前用户登录名
	 */
	public static String currentUsername() {
		// Goes through currentUser, so with no user in context this returns the anonymous user's
		// username.
		return currentUser().getUsername();
	}
	
	/**
	 * 获取当前用户账号ID
	 * 
	 * @return 当前用户账号ID
	 */
	public static String currentUserAccountId() {
		// String.valueOf turns a null lookup result into the text "null", so a missing accountId
		// yields "null" instead of null.
		return String.valueOf(currentUser().getAttributes().get("accountId"));
	}

}
