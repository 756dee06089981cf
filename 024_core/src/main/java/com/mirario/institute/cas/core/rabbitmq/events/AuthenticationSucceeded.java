/*
 * Holds the details of one accepted sign-in as a plain serializable record. It records the same
 * who, where, when and how data as the failed record, without a failure reason but with a
 * trustAgent flag for the agent used. It has no logic of its own. Fields are filled by the
 * all-field constructor or the setters and read through the getters, and toString prints all
 * twenty.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

/**
 * Message body for a local authentication that succeeded (routing key local.authentication.succeeded).
 */
public class AuthenticationSucceeded implements Serializable {
	/**
	 * Serialization version id. It must stay unchanged for instances written by one build to
	 * deserialize in another, unless the fields change incompatibly.
	 */
	private static final long serialVersionUID = 6712185181583668943L;

	/**
	 * Creates an instance with every field null, to be filled afterwards through the setters.
	 */
	public AuthenticationSucceeded() {

	}

	/**
	 * Positional constructor with seventeen Strings, two Booleans and one Date; a swap between two
	 * String arguments compiles without warning. Parameter order matches field order.
	 */
	public AuthenticationSucceeded(String userId, String loginUsername, String agentType, String agentId, Boolean trustAgent, String ip, String userAgent, String fingerprintId, String deviceId, String geoLocation, Date authnTime, String authnWay, String accountName, String userName, String identityTypeCode, String identityTypeName, String organizationCode, String organizationName, String traceNode, Boolean traceMatches) {
		this.userId = userId;
		this.loginUsername = loginUsername;
		this.agentType = agentType;
		this.agentId = agentId;
		// trustAgent is the fifth argument, between agentId and ip; this position is the main way
		// the argument list differs from the failed record's constructor.
		this.trustAgent = trustAgent;
		this.ip = ip;
		this.userAgent = userAgent;
		this.fingerprintId = fingerprintId;
		this.deviceId = deviceId;
		this.geoLocation = geoLocation;
		// Stored by reference: the Date passed in and this field are the same object.
		this.authnTime = authnTime;
		this.authnWay = authnWay;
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
	private String agentType;
	private String agentId;
	/**
	 * Boxed Boolean, so null stands for "not set" alongside true and false; unboxing a null throws
	 * NullPointerException.
	 */
	private Boolean trustAgent;
	private String ip;
	private String userAgent;
	private String fingerprintId;
	private String deviceId;
	private String geoLocation;
	private Date authnTime;
	private String authnWay;
	private String accountName;
	private String userName;
	private String identityTypeCode;
	private String identityTypeName;
	private String organizationCode;
	private String organizationName;
	private String traceNode;
	/**
	 * Also boxed and possibly null.
	 */
	private Boolean traceMatches;

	@Override
	public String toString() {
		// Lists every field in declaration order, with null fields printed as null and authnTime
		// in Date's default text form in the JVM's time zone.
		return "AuthenticationSucceeded(userId=" + this.userId + ", loginUsername=" + this.loginUsername + ", agentType=" + this.agentType + ", agentId=" + this.agentId + ", trustAgent=" + this.trustAgent + ", ip=" + this.ip + ", userAgent=" + this.userAgent + ", fingerprintId=" + this.fingerprintId + ", deviceId=" + this.deviceId + ", geoLocation=" + this.geoLocation + ", authnTime=" + this.authnTime + ", authnWay=" + this.authnWay + ", accountName=" + this.accountName + ", userName=" + this.userName + ", identityTypeCode=" + this.identityTypeCode + ", identityTypeName=" + this.identityTypeName + ", organizationCode=" + this.organizationCode + ", organizationName=" + this.organizationName + ", traceNode=" + this.traceNode + ", traceMatches=" + this.traceMatches + ")";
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

	public String getAgentType() {
		return this.agentType;
	}

	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}

	public String getAgentId() {
		return this.agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public Boolean getTrustAgent() {
		return this.trustAgent;
	}

	public void setTrustAgent(Boolean trustAgent) {
		this.trustAgent = trustAgent;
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

	public Date getAuthnTime() {
		// Returns the stored Date itself, not a copy.
		return this.authnTime;
	}

	public void setAuthnTime(Date authnTime) {
		this.authnTime = authnTime;
	}

	public String getAuthnWay() {
		return this.authnWay;
	}

	public void setAuthnWay(String authnWay) {
		this.authnWay = authnWay;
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
