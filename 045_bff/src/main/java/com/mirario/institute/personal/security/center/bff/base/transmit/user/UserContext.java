/*
 * Keeps the current User in a TransmittableThreadLocal, an InheritableThreadLocal variant from
 * that library that also passes values to pooled tasks wrapped by it.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.user;

import com.alibaba.ttl.TransmittableThreadLocal;

/**
 * UserContext.
 *
 */
public class UserContext {

    private static TransmittableThreadLocal<User> user = new TransmittableThreadLocal<>();

    public static String KEY_USER_IN_HTTP_HEADER = "X-FORWARD-USER";

    private UserContext() {

    }

    public static User getUser() {
        return user.get();
    }

    public static void setUser(User value) {
        user.set(value);
    }

    public static String getUsername() {
        // 取当前用户的用户名
        User u = user.get();
        // With no user set, the name is taken from User.ANONYMOUS instead of dereferencing null.
        if (u == null) {
            u = User.ANONYMOUS;
        }
        return u.getUsername();
    }

}
