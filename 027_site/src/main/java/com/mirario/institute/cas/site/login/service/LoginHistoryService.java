/*
 * Turns the details of a successful sign-in into an AccountLoginHistory and writes it to Redis
 * through AccountLoginHistoryRedis. The same record can be stored under two indexes: one keyed by
 * username and IP, one keyed by username and fingerprint. Both indexes use the same expiry. The
 * constructor takes all collaborators, and loginSuccess writes only through the Redis history
 * helper.
 */
package com.mirario.institute.cas.site.login.service;

import java.util.Date;

import com.mirario.institute.cas.site.login.AccountLoginHistory;
import com.mirario.institute.cas.site.login.redis.AccountLoginHistoryRedis;
import com.mirario.institute.cas.site.login.redis.AccountTrustAgentRedisRepository;
import com.mirario.institute.cas.site.login.redis.AccountTrustIpRedisRepository;
import com.mirario.institute.cas.site.login.remote.CasServerSaApiAccountUsedAgentRemote;
import com.mirario.institute.cas.site.login.remote.CasServerSaApiAccountUsedIpRemote;

/**
 * The login history of accounts: the IPs and browser fingerprints each has signed in from, kept
 * in Redis for 90 days after the last login.
 */
public class LoginHistoryService {

	/**
	 * 90 × 24 × 3600 = 7,776,000 seconds. The L suffix makes the multiplication happen in long
	 * arithmetic.
	 */
	private static final long HISTORY_EXPIRE_SECONDS = 90L * 24 * 3600;

	private final AccountLoginHistoryRedis accountLoginHistoryRedis;
	private final CasServerSaApiAccountUsedAgentRemote casServerSaApiAccountUsedAgentRemote;
	private final CasServerSaApiAccountUsedIpRemote casServerSaApiAccountUsedIpRemote;
	private final AccountTrustAgentRedisRepository accountTrustAgentRedisRepository;
	private final AccountTrustIpRedisRepository accountTrustIpRedisRepository;

	public LoginHistoryService(AccountLoginHistoryRedis accountLoginHistoryRedis,
			CasServerSaApiAccountUsedAgentRemote casServerSaApiAccountUsedAgentRemote,
			CasServerSaApiAccountUsedIpRemote casServerSaApiAccountUsedIpRemote,
			AccountTrustAgentRedisRepository accountTrustAgentRedisRepository,
			AccountTrustIpRedisRepository accountTrustIpRedisRepository) {
		this.accountLoginHistoryRedis = accountLoginHistoryRedis;
		this.casServerSaApiAccountUsedAgentRemote = casServerSaApiAccountUsedAgentRemote;
		this.casServerSaApiAccountUsedIpRemote = casServerSaApiAccountUsedIpRemote;
		this.accountTrustAgentRedisRepository = accountTrustAgentRedisRepository;
		this.accountTrustIpRedisRepository = accountTrustIpRedisRepository;
	}

	/** Records a successful login from the IP and, when known, the browser fingerprint. */
	public void loginSuccess(String userId, String username, String ip, String userAgent, String fingerprintId, Date loginTime) {
		// Every field is copied as given, nulls included, and the one object is handed to both
		// index writes below.
		AccountLoginHistory accountLoginHistory = new AccountLoginHistory();
		accountLoginHistory.setUserId(userId);
		accountLoginHistory.setUsername(username);
		accountLoginHistory.setRemoteIp(ip);
		accountLoginHistory.setUserAgent(userAgent);
		accountLoginHistory.setFingerprintId(fingerprintId);
		accountLoginHistory.setLoginTime(loginTime);
		// The IP index is written only when an IP is known, and the fingerprint index only when a
		// fingerprint is known. The two checks are independent, so a login with neither is not
		// stored at all.
		if (ip != null) {
			accountLoginHistoryRedis.setByUsernameRemoteIp(accountLoginHistory, HISTORY_EXPIRE_SECONDS);
		}
		if (fingerprintId != null) {
			accountLoginHistoryRedis.setByUsernameFingerprintId(accountLoginHistory, HISTORY_EXPIRE_SECONDS);
		}
	}

}
