/*
 * Flags a sign-in from an IP that the account's login history, loaded from Redis and keyed by IP,
 * does not contain. An account with no recorded sign-ins is not flagged, so a first-ever sign-in
 * needs no extra check.
 */
package com.mirario.institute.cas.site.attest.detect;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.mirario.institute.cas.site.login.AccountLoginHistory;
import com.mirario.institute.cas.site.login.redis.AccountLoginHistoryRedis;

/**
 * detect(username, ip) is true when the account has signed in before, but never from this IP.
 */
@Component("usernameLoginIpDetector")
public class UsernameLoginIpDetector implements Detector {

	@Autowired
	private AccountLoginHistoryRedis accountLoginHistoryRedis;

	@Override
	public Boolean detect(String... args) {
		// Expects the username first and the IP second; fewer than two arguments throws
		// ArrayIndexOutOfBoundsException.
		String username = args[0];
		String ip = args[1];
		Map<String, AccountLoginHistory> history = accountLoginHistoryRedis.loadByUsernameRemoteIp(username);
		// A null or empty history gives false.
		return history != null && !history.isEmpty() && !history.containsKey(ip);
	}

}
