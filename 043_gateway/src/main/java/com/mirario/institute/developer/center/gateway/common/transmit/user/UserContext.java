/*
 * Static holder used by both transmit filters: one sets its user, both use its header key.
 */
package com.mirario.institute.developer.center.gateway.common.transmit.user;

/**
 * 当前请求（及其启动的线程）的用户，以及在服务间传递用户的 header
 */
public class UserContext {

	public static String KEY_USER_IN_HTTP_HEADER = "X-FORWARD-USER";

	/**
	 * Inheritable, so a thread started from a request thread sees the parent's user as of its
	 * creation.
	 */
	private static ThreadLocal<User> user = new InheritableThreadLocal<>();

	private UserContext() {
	}

	public static User getUser() {
		return user.get();
	}

	public static void setUser(User value) {
		user.set(value);
	}
}
