/*
 * Serializable record of a service access in progress: who made it, from where, with which client,
 * for which service and under which tickets, plus optional account, identity, organization and
 * trace details. Two constructors cover a short eight-field form and a full eighteen-field form,
 * and setters fill anything either leaves out. Beyond storing values and producing a toString, it
 * has no behaviour.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

public class ServiceAccessing implements Serializable {
	/**
	 * Changing this number stops previously serialized ServiceAccessing data from being read back.
	 */
	private static final long serialVersionUID = 3691293268074604759L;

	public ServiceAccessing() {

	}

	/**
	 * The short form sets username, ip, userAgent, geoLocation, accessingTime, accessService and
	 * both ticket IDs; the ten other fields, including userId and traceMatches, stay null.
	 */
	public ServiceAccessing(String username, String ip, String userAgent, String geoLocation, Date accessingTime,
			String accessService, String ticketGrantingTicketId, String serviceTicketId) {
		this.username = username;
		this.ip = ip;
		this.userAgent = userAgent;
		this.geoLocation = geoLocation;
		this.accessingTime = accessingTime;
		this.accessService = accessService;
		this.ticketGrantingTicketId = ticketGrantingTicketId;
		this.serviceTicketId = serviceTicketId;
	}

	/**
	 * The full form sets every field except username, which stays null here, and the name goes
	 * into loginUsername and userName instead. Every parameter except accessingTime and
	 * traceMatches is a String, so misordered arguments compile without complaint.
	 */
	public ServiceAccessing(String userId, String loginUsername, String ip, String userAgent, String fingerprintId,
			String geoLocation, Date accessingTime, String accessService, String ticketGrantingTicketId,
			String serviceTicketId, String accountName, String userName, String identityTypeCode,
			String identityTypeName, String organizationCode, String organizationName, String traceNode,
			Boolean traceMatches) {
		this.userId = userId;
		this.loginUsername = loginUsername;
		this.ip = ip;
		this.userAgent = userAgent;
		this.fingerprintId = fingerprintId;
		this.geoLocation = geoLocation;
		this.accessingTime = accessingTime;
		this.accessService = accessService;
		this.ticketGrantingTicketId = ticketGrantingTicketId;
		this.serviceTicketId = serviceTicketId;
		this.accountName = accountName;
		this.userName = userName;
		this.identityTypeCode = identityTypeCode;
		this.identityTypeName = identityTypeName;
		this.organizationCode = organizationCode;
		this.organizationName = organizationName;
		this.traceNode = traceNode;
		this.traceMatches = traceMatches;
	}

	/**
	 * username, loginUsername and userName are three separate fields; username is filled only by
	 * the short constructor or setUsername.
	 */
	private String username;
	private String ip;
	private String userAgent;
	private String geoLocation;
	private Date accessingTime;
	private String accessService;
	private String ticketGrantingTicketId;
	private String serviceTicketId;
	/**
	 * userId, loginUsername, fingerprintId and the fields after them are set only by the full
	 * constructor or their setters.
	 */
	private String userId;
	private String loginUsername;
	private String fingerprintId;
	private String accountName;
	/**
	 * userName differs from username only in case, and setUserName and setUsername write different
	 * fields, so pick the accessor carefully.
	 */
	private String userName;
	private String identityTypeCode;
	private String identityTypeName;
	private String organizationCode;
	private String organizationName;
	private String traceNode;
	/**
	 * This is a Boolean object, not a boolean, so it has three states: true, false, or null when
	 * never set, as after the short constructor. Unboxing a null here throws NullPointerException.
	 */
	private Boolean traceMatches;

	@Override
	public String toString() {
		// Mixes getter calls with direct field reads; the output is the same either way, since the
		// getters only return the fields.
		return "ServiceAccessing(username=" + this.getUsername() + ", ip=" + this.getIp() + ", userAgent="
				+ this.getUserAgent() + ", geoLocation=" + this.getGeoLocation() + ", accessingTime="
				+ this.getAccessingTime() + ", accessService=" + this.getAccessService() + ", ticketGrantingTicketId="
				+ this.getTicketGrantingTicketId() + ", serviceTicketId=" + this.getServiceTicketId() + ", userId=" + this.userId
				+ ", loginUsername=" + this.loginUsername + ", fingerprintId=" + this.fingerprintId + ", accountName="
				+ this.accountName + ", userName=" + this.userName + ", organizationCode=" + this.organizationCode + ")";
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getGeoLocation() {
		return this.geoLocation;
	}

	public void setGeoLocation(String geoLocation) {
		this.geoLocation = geoLocation;
	}

	/**
	 * Hands back the stored Date itself, so a caller who mutates it changes this record.
	 */
	public Date getAccessingTime() {
		return this.accessingTime;
	}

	public void setAccessingTime(Date accessingTime) {
		this.accessingTime = accessingTime;
	}

	public String getAccessService() {
		return this.accessService;
	}

	public void setAccessService(String accessService) {
		this.accessService = accessService;
	}

	public String getTicketGrantingTicketId() {
		return this.ticketGrantingTicketId;
	}

	public void setTicketGrantingTicketId(String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}

	public String getServiceTicketId() {
		return this.serviceTicketId;
	}

	public void setServiceTicketId(String serviceTicketId) {
		this.serviceTicketId = serviceTicketId;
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

	public String getFingerprintId() {
		return this.fingerprintId;
	}

	public void setFingerprintId(String fingerprintId) {
		this.fingerprintId = fingerprintId;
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

	/**
	 * May return null, so test it before using it in a boolean condition.
	 */
	public Boolean getTraceMatches() {
		return this.traceMatches;
	}

	public void setTraceMatches(Boolean traceMatches) {
		this.traceMatches = traceMatches;
	}
}
