/*
 * Holds the current TraceSpan per thread and offers readers for its parts that fall back when no
 * span is set. Ids fall back to an empty string, the user to User.ANONYMOUS, and the annotation
 * entries to UNKNOWN.
 */
package com.mirario.institute.base.trace.span;

public class TraceSpanContext {

    /**
     * Because it is inheritable, a thread started while a span is set begins with that same span
     * object; later sets in either thread do not affect the other.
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
        if(ts == null) {
            return "";
        }
        return ts.getTrace();
    }

    public static String getSpan() {
        TraceSpan ts = getTraceSpan();
        if(ts == null) {
            return "";
        }
        return ts.getSpan();
    }

    public static User getUser() {
        TraceSpan ts = getTraceSpan();
        if(ts == null) {
            return User.ANONYMOUS;
        }
        if(ts.getUser() == null) {
            return User.ANONYMOUS;
        }
        return ts.getUser();
    }

    public static String getUserAgent() {
        TraceSpan ts = getTraceSpan();
        if(ts == null) {
            return "UNKNOWN";
        }

        // The key must be present, not merely non-null: a key mapped to null returns null rather
        // than UNKNOWN.
        if(ts.getAnnotation() != null && ts.getAnnotation().containsKey("userAgent")) {
            return (String)ts.getAnnotation().get("userAgent");
        }

        return "UNKNOWN";
    }

    public static String getIp() {
        TraceSpan ts = getTraceSpan();
        if(ts == null) {
            return "UNKNOWN";
        }

        if(ts.getAnnotation() != null && ts.getAnnotation().containsKey("ip")) {
            return (String)ts.getAnnotation().get("ip");
        }

        return "UNKNOWN";
    }

    public static String getGateway() {
        TraceSpan ts = getTraceSpan();
        if(ts == null) {
            return "UNKNOWN";
        }

        if(ts.getAnnotation() != null && ts.getAnnotation().containsKey("gateway")) {
            return (String)ts.getAnnotation().get("gateway");
        }

        return "UNKNOWN";
    }

}
