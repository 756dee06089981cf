/*
 * JPA entity that maps one row of TB_AUTHN_ABNORMAL_DETAIL_LOG. Each field is bound by name to one
 * column: the user, the IP and its area, the user agent, fingerprint and device, the location, the
 * entry point, the authentication type and way, the time, the result and the failure reason. The
 * class has no logic of its own; values go in and out only through plain accessors, and the
 * identifier and any shared columns come from ABaseEntity.
 */
package com.mirario.institute.cas.sa.domain.abnormalLog.entity;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_AUTHN_ABNORMAL_DETAIL_LOG")
// 认证异常信息
public class AuthnAbnormalDetailLog extends ABaseEntity {
	private static final long serialVersionUID = -3888476918907372936L;

	/**
	 * Kept as a plain String column, not a JPA association, so loading this entity never loads or
	 * cascades to a related log row; callers must set and resolve the id themselves.
	 */
	@Column(name = "ABNORMAL_LOG_ID")
	private String abnormalLogId;
	/**
	 * Same pattern here: only the referenced id is stored, with no mapped relation.
	 */
	@Column(name = "AUTHN_LOG_ID")
	private String authnLogId;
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
	@Column(name = "ENTRY_POINT")
	private String entryPoint;
	@Column(name = "AUTHN_TYPE")
	private String authnType;
	@Column(name = "AUTHN_WAY")
	private String authnWay;
	@Column(name = "AUTHN_TIME")
	private Date authnTime;
	/**
	 * Result and failure reason are independent free-form strings, and nothing in the entity ties
	 * a reason to a particular result value.
	 */
	@Column(name = "AUTHN_RESULT")
	private String authnResult;
	@Column(name = "AUTHN_FAIL_REASON")
	private String authnFailReason;

	public String getAbnormalLogId() {
		return abnormalLogId;
	}

	public void setAbnormalLogId(String abnormalLogId) {
		this.abnormalLogId = abnormalLogId;
	}

	public String getAuthnLogId() {
		return authnLogId;
	}

	public void setAuthnLogId(String authnLogId) {
		this.authnLogId = authnLogId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIpArea() {
		return ipArea;
	}

	public void setIpArea(String ipArea) {
		this.ipArea = ipArea;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getFingerprintId() {
		return fingerprintId;
	}

	public void setFingerprintId(String fingerprintId) {
		this.fingerprintId = fingerprintId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(String geoLocation) {
		this.geoLocation = geoLocation;
	}

	public String getEntryPoint() {
		return entryPoint;
	}

	public void setEntryPoint(String entryPoint) {
		this.entryPoint = entryPoint;
	}

	public String getAuthnType() {
		return authnType;
	}

	public void setAuthnType(String authnType) {
		this.authnType = authnType;
	}

	public String getAuthnWay() {
		return authnWay;
	}

	public void setAuthnWay(String authnWay) {
		this.authnWay = authnWay;
	}

	public Date getAuthnTime() {
		return authnTime;
	}

	/**
	 * Stores the caller's Date instance itself rather than a copy, so changing that Date
	 * afterwards also changes what this entity will persist.
	 */
	public void setAuthnTime(Date authnTime) {
		this.authnTime = authnTime;
	}

	public String getAuthnResult() {
		return authnResult;
	}

	public void setAuthnResult(String authnResult) {
		this.authnResult = authnResult;
	}

	public String getAuthnFailReason() {
		return authnFailReason;
	}

	public void setAuthnFailReason(String authnFailReason) {
		this.authnFailReason = authnFailReason;
	}

}
