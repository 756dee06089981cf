/*
 * Builds a menu visit event from the current request's trace context and publishes it for
 * asynchronous storage. Callers reach the Spring bean through the static instance(), which
 * afterPropertiesSet fills once the bean is wired; before that it returns null.
 */
package com.mirario.institute.admin.center.log.domain.accesslog.util;

import com.mirario.institute.admin.center.common.trace.span.TraceSpanContext;
import com.mirario.institute.admin.center.log.domain.accesslog.event.MenuAccessLogEvent;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * 菜单访问日志工具
 *
 */
@Component
public class MenuAccessLogUtil implements InitializingBean {

	private static MenuAccessLogUtil instance;

	@Autowired private ApplicationEventPublisher applicationEventPublisher;

	public static MenuAccessLogUtil instance() { return instance; }

	@Override
	public void afterPropertiesSet() throws Exception {
		MenuAccessLogUtil.instance = this;
	}

	/**
	 * Reads user, agent, IP, trace id and gateway from TraceSpanContext on the calling thread,
	 * because the listener runs later on another thread and reads only what the event carries.
	 */
	public void log(String menuCode, String menuName, String menuUrl) {

		String accountName = TraceSpanContext.getUser().getUsername();

		Map<String, Object> userAttributes = TraceSpanContext.getUser().getAttributes();

		// An absent key yields null, but a key mapped to null yields the text "null" from
		// String.valueOf.
		String userName = userAttributes.containsKey("userName") ? String.valueOf(userAttributes.get("userName")) : null;

		String identityTypeCode = userAttributes.containsKey("identityTypeCode") ? String.valueOf(userAttributes.get("identityTypeCode")) : null;

		String identityTypeName = userAttributes.containsKey("identityTypeName") ? String.valueOf(userAttributes.get("identityTypeName")) : null;

		String organizationCode = userAttributes.containsKey("organizationCode") ? String.valueOf(userAttributes.get("organizationCode")) : null;

		String organizationName = userAttributes.containsKey("organizationName") ? String.valueOf(userAttributes.get("organizationName")) : null;

		// For menu name 用户管理 and URL /user this gives 访问菜单【用户管理】地址【/user】.
		String content = String.format("访问菜单【%s】地址【%s】", menuName, menuUrl);

		String userAgent = TraceSpanContext.getUserAgent();

		String ip = TraceSpanContext.getIp();

		String remark = "";

		// The trace id becomes the event's Spring source, so a null trace makes the event
		// constructor throw before anything is published.
		String uid = TraceSpanContext.getTrace();

		String source = TraceSpanContext.getGateway();

		MenuAccessLogEvent logEvent = new MenuAccessLogEvent(
				accountName, userName,
				identityTypeCode, identityTypeName,
				organizationCode, organizationName,
				menuCode, menuName, menuUrl, content,
				userAgent, ip, remark, uid, source);

		this.applicationEventPublisher.publishEvent(logEvent);
	}

}
