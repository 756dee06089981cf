/*
 * Holds the current request's data in a static thread-local; HttpRequestContextFilter writes it
 * and code on the same thread reads it.
 */
package com.mirario.institute.personal.security.center.bff.base.context.request;

public class HttpRequestContext {

	/**
	 * It is inheritable, so a thread started from a request thread copies the value when the
	 * thread is created.
	 */
	private static ThreadLocal<HttpRequest> request = new InheritableThreadLocal<>();
	
	private HttpRequestContext() {
		
	}
	
	public static HttpRequest getRequest() {
		return request.get();
	}
	
    public static void setRequest(HttpRequest httpRequest) {
    	request.set(httpRequest);
    }

    
    /**
     * 获取客户端 IP
     */
    public static String getClientIp() {
    	HttpRequest httpRequest = request.get();
    	if(httpRequest == null) {
    		return "unknow.ip";
    	}
    	return httpRequest.getClientIp();
    }
    
}
