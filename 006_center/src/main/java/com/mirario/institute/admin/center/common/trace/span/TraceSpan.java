/*
 * Serializable carrier for one hop of a request trace: the shared trace id, this hop's span id,
 * its parent span id, a timestamp, the user and free-form annotations. Spans travel between
 * services as Base64 JSON in an HTTP header, and TraceSpanContext holds the current one per
 * thread.
 */
package com.mirario.institute.admin.center.common.trace.span;

import java.io.Serializable;
import java.util.Map;

public class TraceSpan implements Serializable {

	private static final long serialVersionUID = -4478404960158679138L;

	/**
	 * Header under which the encoded span is sent and read.
	 */
	public static final String KEY_TRACE_SPAN_IN_HTTP_HEADER = "X-Trace-Span";

	public static final String TRACE_PREFIX = "TRACE_";

	public static final String SPAN_PREFIX = "SPAN_";

	/**
	 * When an incoming span's parent equals this value, the receiving filter gives the new span
	 * SPAN_ROOT as its parent.
	 */
	public static final String SPAN_GATEWAY = "SPAN_GATEWAY";

	public static final String SPAN_ROOT = "SPAN_ROOT";

	private String trace;

	private String span;

	private String parentSpan;

	/**
	 * Epoch milliseconds; the receiving filter sets this to the time the request arrived.
	 */
	private Long traceTimestamp;

	private User user;

	/**
	 * such as ip userAgent gateway application
	 */
	private Map<String, Object> annotation;
	
	@Override
	public String toString() {
		return "TraceSpan(trace=" + this.getTrace() 
			+ ", span=" + this.getSpan() 
			+ ", parentSpan=" + this.getParentSpan() 
			+ ", traceTimestamp=" + this.getTraceTimestamp()
			+ ", user=" + this.getUser() 
			+ ", annotation=" + this.getAnnotation() 
			+ ")";
	}	

	/**
	 * Stores the given annotation map itself rather than a copy, so a change made through either
	 * reference is seen through both.
	 */
	public TraceSpan(final String trace, final String span, final String parentSpan, final Long traceTimestamp
			, final User user, final Map<String, Object> annotation) {
		this.trace = trace;
		this.span = span;
		this.parentSpan = parentSpan;
		this.traceTimestamp = traceTimestamp;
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
