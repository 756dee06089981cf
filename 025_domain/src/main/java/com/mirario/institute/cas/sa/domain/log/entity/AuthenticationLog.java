/*
 * Maps one authentication attempt to a row of TB_AUTHENTICATION_LOG through JPA. The row holds who
 * tried, the address, client and device details, how and when they authenticated, and the outcome.
 * Each column is a private field reached only through its getter and setter, with no checks or
 * conversion, so whatever a caller sets is what gets persisted. Any identifier or shared columns
 * come from ABaseEntity.
 */
package com.mirario.institute.cas.sa.domain.log.entity;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_AUTHENTICATION_LOG")
public class AuthenticationLog extends ABaseEntity {
	
	private static final long serialVersionUID = 5802960368902055893L;

	/**
	 * The only column declared NOT NULL here, so a log whose username was never set fails when the
	 * entity is written, not when it is built.
	 */
	@Column(name = "USERNAME", nullable = false)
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
    
    /**
     * The setter stores the caller's Date object itself, so changing that object afterwards also
     * changes the logged time.
     */
    @Column(name = "AUTHN_TIME")
    private Date authnTime;    

    @Column(name = "AUTHN_RESULT")
    private String authnResult;

    /**
     * Free text kept beside authnResult with nothing tying the two together. A fail reason can be
     * set on a successful result, and it is not cleared when the result changes.
     */
    @Column(name = "AUTHN_FAIL_REASON")
    private String authnFailReason;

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

	public String getEntryPoint() {
		return entryPoint;
	}

	public void setEntryPoint(final String entryPoint) {
		this.entryPoint = entryPoint;
	}

	public String getAuthnType() {
		return authnType;
	}

	public void setAuthnType(final String authnType) {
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

	public void setAuthnTime(final Date authnTime) {
		this.authnTime = authnTime;
	}

	public String getAuthnResult() {
		return authnResult;
	}

	public void setAuthnResult(final String authnResult) {
		this.authnResult = authnResult;
	}

	public String getAuthnFailReason() {
		return authnFailReason;
	}

	public void setAuthnFailReason(String authnFailReason) {
		this.authnFailReason = authnFailReason;
	}
}
