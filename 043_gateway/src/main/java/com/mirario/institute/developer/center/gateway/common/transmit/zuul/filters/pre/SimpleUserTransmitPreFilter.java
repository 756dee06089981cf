/*
 * Zuul pre filter that runs on every request, late in the pre phase. It converts the Spring
 * Security authentication into an InfrasUser and serialises it into the forwarded header that
 * SimpleUserTransmitFilter parses downstream.
 */
package com.mirario.institute.developer.center.gateway.common.transmit.zuul.filters.pre;

import com.alibaba.fastjson.JSONObject;
import com.mirario.infras.security.authentication.converter.InfrasUserConverter;
import com.mirario.infras.security.core.userdetails.InfrasUser;
import com.mirario.institute.developer.center.gateway.common.transmit.user.User;
import com.mirario.institute.developer.center.gateway.common.transmit.user.UserContext;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Zuul pre filter：把登录用户（用户名、角色、属性）以URL安全的Base64 JSON放入转发请求的 header；
 * 未登录时该 header 为空
 */
public class SimpleUserTransmitPreFilter extends ZuulFilter {
	private static final Logger log = LoggerFactory.getLogger(SimpleUserTransmitPreFilter.class);

	@Autowired
	private InfrasUserConverter infrasUserConverter;

	@Override
	public String filterType() {
		return "pre";
	}

	@Override
	public int filterOrder() {
		// Order 9999 places it after pre filters with smaller order values.
		return 9999;
	}

	@Override
	public boolean shouldFilter() {
		return true;
	}

	@Override
	public Object run() {
		RequestContext ctx = RequestContext.getCurrentContext();
		// The empty value is written first, so the forwarded header stays empty unless a user
		// converts; the later add under the same name replaces it in the context's header map.
		ctx.addZuulRequestHeader(UserContext.KEY_USER_IN_HTTP_HEADER, "");
		try {
			InfrasUser infrasUser = infrasUserConverter.convert(SecurityContextHolder.getContext().getAuthentication());
			if (infrasUser != null) {
				User user = new User(infrasUser.getUsername(), infrasUser.getRoles(), infrasUser.getAttributes());
				// URL-safe Base64 without padding uses - and _ in place of + and /, keeping the
				// JSON of username, roles and attributes header-friendly.
				String headerValue = Base64.encodeBase64URLSafeString(JSONObject.toJSONString(user).getBytes("UTF-8"));
				ctx.addZuulRequestHeader(UserContext.KEY_USER_IN_HTTP_HEADER, headerValue);
			}
		} catch (Exception e) {
			// Failures are logged and swallowed, leaving the empty header so the request is still
			// routed.
			log.warn("User set to zuul header: error", e);
		}
		return null;
	}
}
