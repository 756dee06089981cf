package com.mirario.institute.cas.common.transmit.user;

/**
 * Holds the request's user for the current thread (and the threads it starts).
 */
public class UserContext {

	public static final String KEY_USER_IN_HTTP_HEADER = "X-FORWARD-USER";

	private static final ThreadLocal<User> user = new InheritableThreadLocal<>();

	private UserContext() {
	}

	public static User getUser() {
		return user.get();
	}

	public static void setUser(User value) {
		user.set(value);
	}
}
