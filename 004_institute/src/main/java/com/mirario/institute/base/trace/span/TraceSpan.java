/*
 * Serializable record of one span in a trace: its trace id, its own span id, its parent span id, a
 * timestamp, an entry-point flag, the acting user and a free-form annotation map. Lombok's
 * ToString builds toString from the fields. The constants give the id prefixes and the HTTP header
 * name reserved for carrying a span.
 */
package com.mirario.institute.base.trace.span;

import java.io.Serializable;
import java.util.Map;

import lombok.ToString;

@ToString
public class TraceSpan implements Serializable {

    private static final long serialVersionUID = -4478404960158679138L;

    public static final String KEY_TRACE_SPAN_IN_HTTP_HEADER = "X-Trace-Span";

    /**
     * Ids are built by putting these prefixes before a random value, as the gateway filter does
     * with TRACE_ and SPAN_; the fixed span ids are SPAN_GATEWAY and SPAN_ROOT.
     */
    public static final String TRACE_PREFIX = "TRACE_";
    public static final String SPAN_PREFIX = "SPAN_";
    public static final String SPAN_GATEWAY = SPAN_PREFIX + "GATEWAY";
    public static final String SPAN_ROOT = SPAN_PREFIX + "ROOT";

    private String trace;
    private String span;
    private String parentSpan;
    /**
     * Epoch milliseconds when set by the gateway filter.
     */
    private Long traceTimestamp;
    private Boolean entryPoint;
    private User user;
    private Map<String, Object> annotation;

    /**
     * Stores all seven values as given with no checks, so any of them may be null; the annotation
     * map is kept by reference, not copied.
     */
    public TraceSpan(final String trace,
                     final String span,
                     final String parentSpan,
                     final Long traceTimestamp,
                     final Boolean entryPoint,
                     final User user,
                     final Map<String, Object> annotation) {
        this.trace = trace;
        this.span = span;
        this.parentSpan = parentSpan;
        this.traceTimestamp = traceTimestamp;
        this.entryPoint = entryPoint;
        this.user = user;
        this.annotation = annotation;
    }

    public void setTrace(final String trace) {
        this.trace = trace;
    }

    public String getTrace() {
        return this.trace;
    }

    public void setSpan(final String span) {
        this.span = span;
    }

    public String getSpan() {
        return this.span;
    }

    public void setParentSpan(final String parentSpan) {
        this.parentSpan = parentSpan;
    }

    public String getParentSpan() {
        return this.parentSpan;
    }

    public void setTraceTimestamp(final Long traceTimestamp) {
        this.traceTimestamp = traceTimestamp;
    }

    public Long getTraceTimestamp() {
        return this.traceTimestamp;
    }

    public void setEntryPoint(final Boolean entryPoint) {
        this.entryPoint = entryPoint;
    }

    public Boolean getEntryPoint() {
        return this.entryPoint;
    }

    public void setUser(final User user) {
        this.user = user;
    }

    public User getUser() {
        return this.user;
    }

    public void setAnnotation(final Map<String, Object> annotation) {
        this.annotation = annotation;
    }

    public Map<String, Object> getAnnotation() {
        return this.annotation;
    }
}
