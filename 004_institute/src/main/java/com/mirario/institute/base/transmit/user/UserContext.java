package com.mirario.institute.base.transmit.user;

/**
 * The user of the current request (and of the threads it starts), and the header that carries it
 * between services.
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
