/*
 * Declares two per-user SSO log queries: entries from the last N days, and entries not yet logged
 * out.
 */
package com.mirario.institute.cas.site.log.service;

import com.mirario.institute.cas.site.log.SSOLog;

import java.util.List;

public interface SSOLogService {
	// 获取最近n天的登录日志
	List<SSOLog> listLastNDays(String username, int lastNDays);

	// 获取未退出的登录日志
	List<SSOLog> listNotLogout(String username, int maxTimeToLiveInSeconds, long rememberMeTimeToKillInSeconds);
}
