/*
 * Maps TB_SSO_LOG: one row per single sign-on session, identified by its ticket-granting ticket
 * id. Each row carries the same user, network and device columns as the authentication logs, plus
 * the login time and the time the session ended. The class lives in the engine module rather than
 * the shared domain module, and the application's entity scan covers both.
 */
package com.mirario.institute.cas.security.engine.log.entity;

import com.mirario.institute.cas.common.entity.ABaseEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One single sign-on session (ticket-granting ticket): its login, and its logout or expiry.
 */
@Entity
@Table(name = "TB_SSO_LOG")
public class SSOLog extends ABaseEntity {

	/**
	 * Fixed, so that serialized instances stay readable when this class is recompiled.
	 */
	private static final long serialVersionUID = 2868421356931307541L;

	/**
	 * No column is declared not null, so any field may be saved empty.
	 */
	@Column(name = "USERNAME")
	private String username;

	@Column(name = "IP")
	private String ip;

	@Column(name = "IP_AREA")
	private String ipArea;

	@Column(name = "USER_AGENT")
	private String userAgent;

	@Column(name = "FINGERPRINT_ID")
	private String fingerprintId;

	@Column(name = "DEVICE_ID")
	private String deviceId;

	@Column(name = "GEO_LOCATION")
	private String geoLocation;

	@Column(name = "AUTHN_TYPE")
	private String authnType;

	/**
	 * Login, logout and expiry are separate columns, so one session row can carry any of them.
	 */
	@Column(name = "LOGIN_TIME")
	private Date loginTime;

	/**
	 * A row with neither a logout nor an expiry time set has no recorded end.
	 */
	@Column(name = "LOGOUT_TIME")
	private Date logoutTime;

	@Column(name = "EXPIRED_TIME")
	private Date expiredTime;

	/**
	 * ServiceAccessLog carries the same id, and the tgt-grant-st ticket rule counts service
	 * tickets by it, so this column links a session to its service accesses.
	 */
	@Column(name = "TICKET_GRANTING_TICKET_ID")
	private String ticketGrantingTicketId;

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(final String ip) {
		this.ip = ip;
	}

	public String getIpArea() {
		return ipArea;
	}

	public void setIpArea(final String ipArea) {
		this.ipArea = ipArea;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}

	public String getFingerprintId() {
		return fingerprintId;
	}

	public void setFingerprintId(final String fingerprintId) {
		this.fingerprintId = fingerprintId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(final String geoLocation) {
		this.geoLocation = geoLocation;
	}

	public String getAuthnType() {
		return authnType;
	}

	public void setAuthnType(final String authnType) {
		this.authnType = authnType;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(final Date loginTime) {
		this.loginTime = loginTime;
	}

	public Date getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(final Date logoutTime) {
		this.logoutTime = logoutTime;
	}

	public Date getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(final Date expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getTicketGrantingTicketId() {
		return ticketGrantingTicketId;
	}

	public void setTicketGrantingTicketId(final String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}
}
