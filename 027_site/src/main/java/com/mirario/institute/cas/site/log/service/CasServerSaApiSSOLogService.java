/*
 * Implements SSOLogService by forwarding each call unchanged to the injected
 * CasServerSaApiSSOLogRemote. Callers therefore get exactly its results, including null when the
 * remote call fails or finds nothing.
 */
package com.mirario.institute.cas.site.log.service;

import com.mirario.institute.cas.site.log.SSOLog;
import com.mirario.institute.cas.site.log.remote.CasServerSaApiSSOLogRemote;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class CasServerSaApiSSOLogService implements SSOLogService {

	/**
	 * Public field set by Spring injection, and both methods depend on it.
	 */
	@Autowired
	public CasServerSaApiSSOLogRemote casServerSaApiSSOLogRemote;
	
	@Override
	public List<SSOLog> listLastNDays(String username, int lastNDays) {
		return casServerSaApiSSOLogRemote.listLastNDays(username, lastNDays);
	}

	@Override
	public List<SSOLog> listNotLogout(String username, int maxTimeToLiveInSeconds, long rememberMeTimeToKillInSeconds) {
		return casServerSaApiSSOLogRemote.listNotLogout(username, maxTimeToLiveInSeconds, rememberMeTimeToKillInSeconds);
	}

}
