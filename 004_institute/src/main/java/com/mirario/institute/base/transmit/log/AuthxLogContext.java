/*
 * Keeps the request's AuthxLog per thread, inherited by child threads, and names the header that
 * carries it.
 */
package com.mirario.institute.base.transmit.log;

public class AuthxLogContext {

	public static String KEY_AUTHX_LOG_IN_HTTP_HEADER = "X-Authx-Log";
			
	private static ThreadLocal<AuthxLog> authxLog = new InheritableThreadLocal<>();
	
	private AuthxLogContext() {
		return;
	}
	
	public static AuthxLog getAuthxLog() {
		return authxLog.get();
	}
	
	public static void setAuthxLog(AuthxLog value) {
		authxLog.set(value);
	}
}
