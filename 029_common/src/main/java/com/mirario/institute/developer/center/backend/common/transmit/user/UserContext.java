/*
 * Static holder of the current thread's User, set and cleared by the transmit filter around each
 * request.
 */
package com.mirario.institute.developer.center.backend.common.transmit.user;

/**
 * 当前请求线程的用户
 */
public class UserContext {

    /**
     * Inheritable, so a thread started while a user is set begins with the same User reference.
     */
    private static ThreadLocal<User> user = new InheritableThreadLocal<>();

    public static final String KEY_USER_IN_HTTP_HEADER = "X-FORWARD-USER";

    private UserContext() {
    }

    public static User getUser() {
        return user.get();
    }

    public static void setUser(User value) {
        user.set(value);
    }

    /**
     * Falls back to ANONYMOUS when no user is set, so the result is "anonymous" rather than null.
     */
    public static String getUsername() {
        User u = user.get();
        if (u == null) {
            u = User.ANONYMOUS;
        }
        return u.getUsername();
    }

}
