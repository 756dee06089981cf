package com.mirario.institute.common.transmit.user;

/**
 * The user of the current thread.
 */
public class UserContext {

	private static ThreadLocal<User> user = new InheritableThreadLocal<>();

	public static String KEY_USER_IN_HTTP_HEADER = "X-FORWARD-USER";

	private UserContext() {

	}

	public static User getUser() {
		return user.get();
	}

	public static void setUser(User value) {
		user.set(value);
	}

	/**
	 * The name of the current user, or of the anonymous user when none is set.
	 */
	public static String getUsername() {
		User u = user.get();
		if (u == null) {
			u = User.ANONYMOUS;
		}
		return u.getUsername();
	}

	/**
	 * The "accountId" attribute of the current user, or null.
	 */
	public static String getAccountId() {
		User u = user.get();
		if (u == null || u.getAttributes() == null || u.getAttributes().get("accountId") == null) {
			return null;
		}
		return String.valueOf(u.getAttributes().get("accountId"));
	}

}
