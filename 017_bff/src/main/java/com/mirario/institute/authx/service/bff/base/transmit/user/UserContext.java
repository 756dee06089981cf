package com.mirario.institute.authx.service.bff.base.transmit.user;

/**
 * Holds the request's user for the current thread (and the threads it starts).
 */
public class UserContext {

	public static String KEY_USER_IN_HTTP_HEADER = "X-FORWARD-USER";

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
