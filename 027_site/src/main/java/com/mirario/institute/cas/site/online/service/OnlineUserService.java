/*
 * Tracks signed-in sessions in Redis through OnlineUserRedis and ends them. online builds an
 * OnlineUser and writes it to every index with one shared expiry. kickout loads the record by
 * ticket-granting ticket, deletes the same set of indexes, then asks CAS to destroy the ticket.
 * Both account-change handlers go through kickoutAll, which ends every ticket listed under a
 * username. The Redis helper is field-injected, so the service must come from the Spring context
 * before any method is called.
 */
package com.mirario.institute.cas.site.online.service;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apereo.cas.CentralAuthenticationService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import com.mirario.institute.cas.site.online.OnlineUser;
import com.mirario.institute.cas.site.online.redis.OnlineUserRedis;

import nl.bitwalker.useragentutils.UserAgent;

/**
 * Keeps the online sessions (ticket-granting tickets) in Redis, indexed by user, fingerprint,
 * client type and IP, and ends them.
 */
public class OnlineUserService {

	private static final Logger log = LoggerFactory.getLogger(OnlineUserService.class);

	/**
	 * The constructor does not set this field. It is filled only by Spring injection after
	 * construction.
	 */
	@Autowired
	private OnlineUserRedis onlineUserRedis;

	private final CentralAuthenticationService centralAuthenticationService;
	private final int maxTimeToLiveInSeconds;
	private final long defaultTimeToKillInSeconds;

	public OnlineUserService(CentralAuthenticationService centralAuthenticationService, int maxTimeToLiveInSeconds,
			long defaultTimeToKillInSeconds) {
		this.centralAuthenticationService = centralAuthenticationService;
		this.maxTimeToLiveInSeconds = maxTimeToLiveInSeconds;
		this.defaultTimeToKillInSeconds = defaultTimeToKillInSeconds;
	}

	/**
	 * Records the session until its planned logout time (or the longest a session lives when
	 * there is none).
	 */
	public void online(String userId, String username, String remoteIp, String userAgent, String fingerprintId,
			Date loginTime, Date logoutTime, String ticketGrantingTicketId) {
		OnlineUser onlineUser = new OnlineUser();
		onlineUser.setUserId(userId);
		onlineUser.setUsername(username);
		onlineUser.setRemoteIp(remoteIp);
		onlineUser.setUserAgent(userAgent);
		onlineUser.setFingerprintId(fingerprintId);
		onlineUser.setClientType(clientType(userAgent));
		onlineUser.setLoginTime(loginTime);
		onlineUser.setLogoutTime(logoutTime);
		onlineUser.setTicketGrantingTicketId(ticketGrantingTicketId);

		// With no planned logout, the record lives as long as the longer of the two lifetimes. For
		// example, max(28800, 7200) keeps it for 28800 seconds.
		long expireTime = Math.max(maxTimeToLiveInSeconds, defaultTimeToKillInSeconds);
		if (logoutTime != null) {
			// Otherwise the expiry is the whole seconds left until the logout time, at least 1.
			// For example, 90,500 ms ahead gives 90. A logout time already past still gives a
			// 1-second entry rather than a zero or negative expiry.
			expireTime = Math.max(1, (logoutTime.getTime() - System.currentTimeMillis()) / 1000);
		}
		onlineUserRedis.setByTgt(onlineUser, expireTime);
		onlineUserRedis.setByUsername(onlineUser, expireTime);
		// The fingerprint indexes are written only when a fingerprint is known. kickout repeats
		// this check, so writes and deletes touch the same keys.
		if (fingerprintId != null) {
			onlineUserRedis.setByUsernameFingerprintId(onlineUser, expireTime);
			onlineUserRedis.setByFingerprintIdClientType(onlineUser, expireTime);
		}
		onlineUserRedis.setByUsernameClientType(onlineUser, expireTime);
		onlineUserRedis.setByIpClientType(onlineUser, expireTime);
	}

	/** Ends the session: its ticket-granting ticket is destroyed and its online record removed. */
	public void kickout(String ticketGrantingTicketId) {
		// If no record is found, the index cleanup is skipped, but the ticket is still destroyed
		// below.
		OnlineUser onlineUser = onlineUserRedis.loadByTgt(ticketGrantingTicketId);
		if (onlineUser != null) {
			onlineUserRedis.delByTgt(onlineUser);
			onlineUserRedis.delByUsername(onlineUser);
			if (onlineUser.getFingerprintId() != null) {
				onlineUserRedis.delByUsernameFingerprintId(onlineUser);
				onlineUserRedis.delByFingerprintIdClientType(onlineUser);
			}
			onlineUserRedis.delByUsernameClientType(onlineUser);
			onlineUserRedis.delByIpClientType(onlineUser);
		}
		try {
			centralAuthenticationService.destroyTicketGrantingTicket(ticketGrantingTicketId);
		} catch (Exception e) {
			log.debug("destroy [{}]: {}", ticketGrantingTicketId, e.getMessage());
		}
	}

	/** An account that is no longer usable (disabled, locked, deleted): all its sessions end. */
	public void processAccountAbnormal(String username) {
		kickoutAll(username);
	}

	/** The password of the account was changed elsewhere: all its sessions end. */
	public void processUserPasswordChanged(String username) {
		kickoutAll(username);
	}

	private void kickoutAll(String username) {
		// A null username ends no sessions.
		if (username == null) {
			return;
		}
		Set<String> ticketGrantingTicketIds = onlineUserRedis.loadByUsername(username);
		if (ticketGrantingTicketIds != null) {
			// Looping over a copy keeps the iteration separate from the username index that each
			// kickout deletes from.
			for (String ticketGrantingTicketId : new HashSet<>(ticketGrantingTicketIds)) {
				log.info("kick out [{}] of [{}]", ticketGrantingTicketId, username);
				kickout(ticketGrantingTicketId);
			}
		}
	}

	private static String clientType(String userAgent) {
		if (userAgent == null) {
			return "UNKNOWN";
		}
		// The device type comes from the parsed operating system, such as COMPUTER or MOBILE, and
		// is stored as the enum name.
		return UserAgent.parseUserAgentString(userAgent).getOperatingSystem().getDeviceType().name();
	}

}
