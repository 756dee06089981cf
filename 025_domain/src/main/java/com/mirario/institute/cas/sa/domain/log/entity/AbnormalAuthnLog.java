/*
 * Maps TB_ABNORMAL_AUTHN_LOG, which holds one row for each login that broke an abnormal rule. A
 * row has the user, network, device, type and time columns also found on AuthenticationLog, plus
 * the type of the rule that was broken. AbnormalLogValidator inserts these rows for the login
 * count rules and the user-agent rule.
 */
package com.mirario.institute.cas.sa.domain.log.entity;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One authentication that broke an abnormal rule: a copy of its log with the rule's type.
 */
@Entity
@Table(name = "TB_ABNORMAL_AUTHN_LOG")
public class AbnormalAuthnLog extends ABaseEntity {

	/**
	 * Fixed, so that serialized instances stay readable when this class is recompiled.
	 */
	private static final long serialVersionUID = -5195470637151466113L;

	/**
	 * Unlike AuthenticationLog, no column here is declared not null, so any field may be saved
	 * empty.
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

	/**
	 * Only the authentication type is kept; the entry point, way, result and fail reason of the
	 * source log have no column here.
	 */
	@Column(name = "AUTHN_TYPE")
	private String authnType;

	/**
	 * Holds the time of the authentication that was copied, not the time the rule was checked.
	 */
	@Column(name = "AUTHN_TIME")
	private Date authnTime;

	// One of the AbnormalValidator.VALIDATE_TYPE_* codes
	@Column(name = "ABNORMAL_TYPE")
	private String abnormalType;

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

	public Date getAuthnTime() {
		return authnTime;
	}

	public void setAuthnTime(final Date authnTime) {
		this.authnTime = authnTime;
	}

	public String getAbnormalType() {
		return abnormalType;
	}

	public void setAbnormalType(final String abnormalType) {
		this.abnormalType = abnormalType;
	}
}
