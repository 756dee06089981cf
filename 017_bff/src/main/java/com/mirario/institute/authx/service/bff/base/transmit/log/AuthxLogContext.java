package com.mirario.institute.authx.service.bff.base.transmit.log;

/**
 * Holds the request's AuthxLog for the current thread (and the threads it starts).
 */
public class AuthxLogContext {

	public static String KEY_AUTHX_LOG_IN_HTTP_HEADER = "X-Authx-Log";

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
