package com.mirario.institute.cas.common.transmit.log;

/**
 * Holds the request's AuthxLog for the current thread (and the threads it starts).
 */
public class AuthxLogContext {

	public static final String KEY_AUTHX_LOG_IN_HTTP_HEADER = "X-Authx-Log";

	private static final ThreadLocal<AuthxLog> authxLog = new InheritableThreadLocal<>();

	private AuthxLogContext() {
	}

	public static AuthxLog getAuthxLog() {
		return authxLog.get();
	}

	public static void setAuthxLog(AuthxLog value) {
		authxLog.set(value);
	}
}
