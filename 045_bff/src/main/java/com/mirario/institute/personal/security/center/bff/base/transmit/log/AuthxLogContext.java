/*
 * Holds the current request's AuthxLog in a per-thread slot, which the filter sets and later code
 * on the same thread reads.
 */
package com.mirario.institute.personal.security.center.bff.base.transmit.log;

/**
 * AuthxLogContext.
 *
 */
public class AuthxLogContext {

    public static String KEY_AUTHX_LOG_IN_HTTP_HEADER = "X-Authx-Log";

    /**
     * Threads created after a set start with the parent thread's value.
     */
    private static ThreadLocal<AuthxLog> authxLog = new InheritableThreadLocal<>();

    private AuthxLogContext() {
    }

    public static AuthxLog getAuthxLog() {
        return authxLog.get();
    }

    public static void setAuthxLog(AuthxLog value) {
        authxLog.set(value);
    }

}
