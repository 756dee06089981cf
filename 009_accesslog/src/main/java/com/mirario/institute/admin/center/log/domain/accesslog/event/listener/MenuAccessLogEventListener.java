/*
 * Turns each published menu visit event into a stored access log record. The handler copies the
 * event's values into a new MenuAccessLog. It derives browser, machine type and OS from the user
 * agent, resolves an area for the IP through IpAddrService, then inserts the record through
 * MenuAccessLogService. Every input comes from the event, none from the request context.
 */
package com.mirario.institute.admin.center.log.domain.accesslog.event.listener;

import com.mirario.institute.admin.center.common.utils.UserAgentUtils;
import com.mirario.institute.admin.center.log.domain.accesslog.entity.MenuAccessLog;
import com.mirario.institute.admin.center.log.domain.accesslog.event.MenuAccessLogEvent;
import com.mirario.institute.admin.center.log.domain.accesslog.service.MenuAccessLogService;
import com.mirario.institute.admin.center.remote.ipaddr.IpAddrService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 菜单访问日志事件监听器
 *
 */
@Component
public class MenuAccessLogEventListener {
	private final static Logger log = LoggerFactory.getLogger(MenuAccessLogEventListener.class);

	@Autowired private IpAddrService ipAddrService;

	@Autowired private MenuAccessLogService menuAccessLogService;

	/**
	 * async: 避免阻塞主线程
	 */
	@Async("logEventListenerExecutor")
	@EventListener
	public void handleMenuAccessLogEvent(MenuAccessLogEvent event) {
		// Spring calls this for every MenuAccessLogEvent on the logEventListenerExecutor pool, so
		// the publisher returns at once. An exception thrown here does not reach the request that
		// published the event.
		log.debug("MenuAccessLogEventListener.handleMenuAccessLogEvent event is {}", event);

		MenuAccessLog menuAccessLog = new MenuAccessLog();

		menuAccessLog.setAccountName(event.getAccountName());

		menuAccessLog.setUserName(event.getUserName());

		menuAccessLog.setIdentityTypeCode(event.getIdentityTypeCode());

		menuAccessLog.setIdentityTypeName(event.getIdentityTypeName());

		menuAccessLog.setOrganizationCode(event.getOrganizationCode());

		menuAccessLog.setOrganizationName(event.getOrganizationName());

		menuAccessLog.setMenuCode(event.getMenuCode());

		menuAccessLog.setMenuName(event.getMenuName());

		menuAccessLog.setMenuUrl(event.getMenuUrl());

		menuAccessLog.setContent(event.getContent());

		menuAccessLog.setUserAgent(event.getUserAgent());

		menuAccessLog.setBrowser(UserAgentUtils.getBrowser(event.getUserAgent()));

		menuAccessLog.setIp(event.getIp());

		// The area lookup runs on the executor thread, so it adds no delay to the request that
		// published the event.
		menuAccessLog.setIpArea(this.ipAddrService.getIpAddr(event.getIp()));

		menuAccessLog.setMachineType(UserAgentUtils.getMachineType(event.getUserAgent()));

		menuAccessLog.setOs(UserAgentUtils.getOs(event.getUserAgent()));

		menuAccessLog.setRemark(event.getRemark());

		// The operate time comes from the timestamp ApplicationEvent took when the event was
		// built, not from the event's operateTime field. Either way it is the publishing moment,
		// not the moment this handler runs.
		menuAccessLog.setOperateTime(new Date(event.getTimestamp()));

		menuAccessLog.setUid(event.getUid());

		menuAccessLog.setSource(event.getSource());

		this.menuAccessLogService.insert(menuAccessLog);
	}

}
