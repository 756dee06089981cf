/*
 * Holds the current TraceSpan per thread and offers null-safe readers for its fields. When no span
 * is set, the getters fall back to defaults: an empty string for trace and span, User.ANONYMOUS
 * for the user, and UNKNOWN for the user agent, IP and gateway, which are read from the annotation
 * map.
 */
package com.mirario.institute.admin.center.common.trace.span;

public class TraceSpanContext {
	
    /**
     * The thread-local is inheritable, so threads started after a span is set see the same
     * TraceSpan object as the thread that started them.
     */
    private static ThreadLocal<TraceSpan> traceSpan = new InheritableThreadLocal<TraceSpan>();

    public static TraceSpan getTraceSpan() {
        return traceSpan.get();
    }

    public static void setTraceSpan(TraceSpan value) {
    	traceSpan.set(value);
    }
    
    public static String getTrace() {
    	TraceSpan ts = getTraceSpan();
    	if (ts == null) {
    		return "";
    	}
    	// This can still return null when the stored span has no trace id.
    	return ts.getTrace();
    }
    
    public static String getSpan() {
    	TraceSpan ts = getTraceSpan();
    	if (ts == null) {
    		return "";
    	}
    	return ts.getSpan();
    }

    public static User getUser() {
    	TraceSpan ts = getTraceSpan();
    	if (ts == null) {
    		return User.ANONYMOUS;
    	}
    	if (ts.getUser() == null) {
    		return User.ANONYMOUS;
    	}
    	return ts.getUser();
    }
    
    public static String getUserAgent() {
    	TraceSpan ts = getTraceSpan();
    	if (ts == null) {
    		return "UNKNOWN";
    	}
    	if (ts.getAnnotation() != null 
    			&& ts.getAnnotation().containsKey("userAgent")) {
    		// If the key is present with a null value, this returns null instead of UNKNOWN, and a
    		// value that is not a String fails the cast.
    		return (String) ts.getAnnotation().get("userAgent");
    	}
    	return "UNKNOWN";
    }
    
    public static String getIp() {
    	TraceSpan ts = getTraceSpan();
    	if (ts == null) {
    		return "UNKNOWN";
    	}
    	if (ts.getAnnotation() != null 
    			&& ts.getAnnotation().containsKey("ip")) {
    		return (String) ts.getAnnotation().get("ip");
    	}
    	return "UNKNOWN";
    }
    
    public static String getGateway() {
    	TraceSpan ts = getTraceSpan();
    	if (ts == null) {
    		return "UNKNOWN";
    	}
    	if (ts.getAnnotation() != null 
    			&& ts.getAnnotation().containsKey("gateway")) {
    		return (String) ts.getAnnotation().get("gateway");
    	}
    	return "UNKNOWN";
    }
    
}
