/*
 * Servlet filter for requests whose servlet path starts with /api or /v. It reads a Base64-encoded
 * JSON TraceSpan from the X-Trace-Span header, derives a child span for this service and stores it
 * in TraceSpanContext. The child span keeps the incoming trace id and gets a fresh span id and the
 * arrival time, and this application's name is added to its annotations. A blank or unreadable
 * header clears the context instead, and the chain continues in every case. Requests on other
 * paths pass straight through and leave the context as it was.
 */
package com.mirario.institute.admin.center.common.trace.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.trace.span.TraceSpan;
import com.mirario.institute.admin.center.common.trace.span.TraceSpanContext;
import com.mirario.institute.admin.center.common.trace.span.User;
import com.mirario.institute.admin.center.common.utils.RequestUtils;
import com.mirario.institute.admin.center.common.utils.UUIDUtils;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class TraceSpanTransmitRecvFilter implements Filter {
	private static final Logger log = LoggerFactory.getLogger(TraceSpanTransmitRecvFilter.class);

	@Value("${spring.application.name}")
	private String springApplicationName;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;

		// This is a prefix match, so /api/x and /v1/users qualify, as does /vendor, while /health
		// does not.
		if (!(req.getServletPath().startsWith("/api")
				|| req.getServletPath().startsWith("/v"))
				) { // /servicename/v1/yyy 转发入口
			chain.doFilter(request, response);
			return;
		}

		String url = RequestUtils.getUrl(req);
		log.debug("TraceSpanTransmitRecvFilter, url: {}", url);

		String headerValue = req.getHeader(TraceSpan.KEY_TRACE_SPAN_IN_HTTP_HEADER);
		log.debug("TraceSpanTransmitRecvFilter, TraceSpan header is {}", headerValue);

		if (StringUtils.isNotBlank(headerValue)) {
			try {
				// Any exception from here on, whether in decoding, parsing or building the span,
				// lands in the catch and clears the context instead of failing the request.
				String jsonTraceSpan = new String(Base64.decodeBase64(headerValue), "UTF-8");
				log.debug("TraceSpanTransmitRecvFilter, TraceSpan json is {}", jsonTraceSpan);

				TraceSpan traceSpanParent = JSON.parseObject(jsonTraceSpan, TraceSpan.class);
				log.debug("TraceSpanTransmitRecvFilter, TraceSpan traceSpanParent is {}", traceSpanParent);

				String trace = traceSpanParent.getTrace();
				String span = TraceSpan.SPAN_PREFIX + UUIDUtils.random();
				// For an incoming span SPAN_a whose parent is SPAN_GATEWAY, the parent becomes
				// SPAN_ROOT; for an incoming span SPAN_b whose parent is SPAN_a, the parent
				// becomes SPAN_b.
				String parentSpan = TraceSpan.SPAN_GATEWAY.equals(traceSpanParent.getParentSpan()) ? TraceSpan.SPAN_ROOT : traceSpanParent.getSpan();

				Map<String, Object> annotation = traceSpanParent.getAnnotation();
				// Writes into the incoming span's own map, which the new span then shares; if the
				// header JSON has no annotation map, this throws and ends in the catch.
				annotation.put("application", springApplicationName);

				User user = traceSpanParent.getUser();
				TraceSpan traceSpan = new TraceSpan(trace, span, parentSpan, System.currentTimeMillis(), user, annotation);
				log.info("{}", JSONObject.toJSONString(traceSpan));

				TraceSpanContext.setTraceSpan(traceSpan);
				log.debug("TraceSpanTransmitRecvFilter, TraceSpan get from header: ok");

			} catch (Exception e) {
				log.warn("TraceSpanTransmitRecvFilter, TraceSpan get from header: error, {}", e);
				// Clearing the context keeps a span left from an earlier request on this thread
				// from being reused.
				TraceSpanContext.setTraceSpan(null);
			}
		} else {
			log.warn("TraceSpanTransmitRecvFilter, TraceSpan get from header: empty");
			TraceSpanContext.setTraceSpan(null);
		}

		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}

}
