/*
 * Holds the details of one single sign-on login as a plain serializable record. It records the
 * user and login name, the client (IP, user agent, fingerprint, device and geo location), the
 * login time, the id of the ticket-granting ticket that was created, the account, person, identity
 * type and organization, and a trace node with a match flag. It has no agent fields and no logic.
 * Values are set through the constructor or setters and read through the getters.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

/**
 * SSO login (a ticket-granting ticket was created), carried in SSOLog.
 */
public class SSOLogined implements Serializable {
	/**
	 * Serialization version id; changing it makes instances written by other builds fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5808561909776511445L;

	/**
	 * All fields start as null; the setters fill them one by one.
	 */
	public SSOLogined() {

	}

	/**
	 * Seventeen positional arguments, fifteen of them Strings. loginTime is the eighth argument
	 * and traceMatches the last. Passing two Strings in the wrong order still compiles and stores
	 * them in the wrong fields.
	 */
	public SSOLogined(String userId, String loginUsername, String ip, String userAgent, String fingerprintId, String deviceId, String geoLocation, Date loginTime, String ticketGrantingTicketId, String accountName, String userName, String identityTypeCode, String identityTypeName, String organizationCode, String organizationName, String traceNode, Boolean traceMatches) {
		this.userId = userId;
		this.loginUsername = loginUsername;
		this.ip = ip;
		this.userAgent = userAgent;
		this.fingerprintId = fingerprintId;
		this.deviceId = deviceId;
		this.geoLocation = geoLocation;
		// Kept by reference, so later changes to the caller's Date show up here.
		this.loginTime = loginTime;
		this.ticketGrantingTicketId = ticketGrantingTicketId;
		this.accountName = accountName;
		this.userName = userName;
		this.identityTypeCode = identityTypeCode;
		this.identityTypeName = identityTypeName;
		this.organizationCode = organizationCode;
		this.organizationName = organizationName;
		this.traceNode = traceNode;
		this.traceMatches = traceMatches;
	}

	private String userId;
	private String loginUsername;
	private String ip;
	private String userAgent;
	private String fingerprintId;
	private String deviceId;
	private String geoLocation;
	private Date loginTime;
	/**
	 * Id of the ticket-granting ticket created by this login; SSOExpired holds a field with the
	 * same name and type.
	 */
	private String ticketGrantingTicketId;
	private String accountName;
	private String userName;
	private String identityTypeCode;
	private String identityTypeName;
	private String organizationCode;
	private String organizationName;
	private String traceNode;
	/**
	 * Boxed Boolean that may be null; unboxing it without a check throws NullPointerException.
	 */
	private Boolean traceMatches;

	@Override
	public String toString() {
		// Prints all seventeen fields in declaration order, with null ones as null.
		return "SSOLogined(userId=" + this.userId + ", loginUsername=" + this.loginUsername + ", ip=" + this.ip + ", userAgent=" + this.userAgent + ", fingerprintId=" + this.fingerprintId + ", deviceId=" + this.deviceId + ", geoLocation=" + this.geoLocation + ", loginTime=" + this.loginTime + ", ticketGrantingTicketId=" + this.ticketGrantingTicketId + ", accountName=" + this.accountName + ", userName=" + this.userName + ", identityTypeCode=" + this.identityTypeCode + ", identityTypeName=" + this.identityTypeName + ", organizationCode=" + this.organizationCode + ", organizationName=" + this.organizationName + ", traceNode=" + this.traceNode + ", traceMatches=" + this.traceMatches + ")";
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginUsername() {
		return this.loginUsername;
	}

	public void setLoginUsername(String loginUsername) {
		this.loginUsername = loginUsername;
	}

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserAgent() {
		return this.userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getFingerprintId() {
		return this.fingerprintId;
	}

	public void setFingerprintId(String fingerprintId) {
		this.fingerprintId = fingerprintId;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGeoLocation() {
		return this.geoLocation;
	}

	public void setGeoLocation(String geoLocation) {
		this.geoLocation = geoLocation;
	}

	public Date getLoginTime() {
		return this.loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public String getTicketGrantingTicketId() {
		return this.ticketGrantingTicketId;
	}

	public void setTicketGrantingTicketId(String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}

	public String getAccountName() {
		return this.accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdentityTypeCode() {
		return this.identityTypeCode;
	}

	public void setIdentityTypeCode(String identityTypeCode) {
		this.identityTypeCode = identityTypeCode;
	}

	public String getIdentityTypeName() {
		return this.identityTypeName;
	}

	public void setIdentityTypeName(String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	public String getOrganizationCode() {
		return this.organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getOrganizationName() {
		return this.organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getTraceNode() {
		return this.traceNode;
	}

	public void setTraceNode(String traceNode) {
		this.traceNode = traceNode;
	}

	public Boolean getTraceMatches() {
		return this.traceMatches;
	}

	public void setTraceMatches(Boolean traceMatches) {
		this.traceMatches = traceMatches;
	}
}
