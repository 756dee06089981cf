/*
 * Maps one access to a service to a row of TB_SERVICE_ACCESS_LOG through JPA; the access is made
 * under a ticket-granting ticket by way of a service ticket. The row repeats the client columns
 * kept for authentication attempts and adds when the access started and ended, which service was
 * reached, the two ticket ids and the validation outcome. Fields are plain getters and setters
 * with no checks. Keeping the timestamps and ticket ids consistent is left to whoever fills the
 * object.
 */
package com.mirario.institute.cas.sa.domain.log.entity;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The table allows at most one row for each pair of ticket-granting ticket id and service ticket
 * id. Writing a second log for the same pair makes the insert fail with a constraint violation; it
 * does not add or merge a row.
 */
@Entity
@Table(name = "TB_SERVICE_ACCESS_LOG", uniqueConstraints = {
		@UniqueConstraint(columnNames = { "TICKET_GRANTING_TICKET_ID", "SERVICE_TICKET_ID" }) })
public class ServiceAccessLog extends ABaseEntity {

	private static final long serialVersionUID = 5802960368902055893L;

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

	@Column(name = "GEO_LOCATION")
	private String geoLocation;

	@Column(name = "ENTRY_POINT")
	private String entryPoint;

	@Column(name = "AUTHN_TYPE")
	private String authnType;

	// Two separate timestamps for the start and end of an access. Nothing here requires
	// accessedTime to come after accessingTime, or either of them to be set at all.
	@Column(name = "ACCESSING_TIME")
	private Date accessingTime;

	@Column(name = "ACCESSED_TIME")
	private Date accessedTime;

	@Column(name = "ACCESS_SERVICE")
	private String accessService;

	// Neither ticket id column is declared NOT NULL, so a row can be written with either id
	// missing.
	@Column(name = "TICKET_GRANTING_TICKET_ID")
	private String ticketGrantingTicketId;

	@Column(name = "SERVICE_TICKET_ID")
	private String serviceTicketId;

	// Whether the service ticket was validated by the service; the abnormal rules 21 and 22 count
	// by it.
	@Column(name = "VALIDATE_RESULT")
	private String validateResult;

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

	public String getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(String geoLocation) {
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

	public Date getAccessingTime() {
		return accessingTime;
	}

	public void setAccessingTime(final Date accessingTime) {
		this.accessingTime = accessingTime;
	}

	public Date getAccessedTime() {
		return accessedTime;
	}

	public void setAccessedTime(final Date accessedTime) {
		this.accessedTime = accessedTime;
	}

	public String getAccessService() {
		return accessService;
	}

	public void setAccessService(final String accessService) {
		this.accessService = accessService;
	}

	public String getTicketGrantingTicketId() {
		return ticketGrantingTicketId;
	}

	public void setTicketGrantingTicketId(final String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}

	public String getServiceTicketId() {
		return serviceTicketId;
	}

	public void setServiceTicketId(final String serviceTicketId) {
		this.serviceTicketId = serviceTicketId;
	}

	public String getValidateResult() {
		return validateResult;
	}

	public void setValidateResult(final String validateResult) {
		this.validateResult = validateResult;
	}
}
