/*
 * JPA entity that maps one row of TB_TICKET_ABNORMAL_DETAIL_LOG, storing the user, IP, area, user
 * agent, fingerprint, location, entry point, authentication type, accessed service, two access
 * timestamps and the ticket-granting and service ticket ids. Unlike AuthnAbnormalDetailLog it has
 * no device id or result columns, and it adds the service and ticket fields. Each field is a plain
 * column with accessors and no logic; the identifier and any shared columns come from ABaseEntity.
 */
package com.mirario.institute.cas.sa.domain.abnormalLog.entity;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_TICKET_ABNORMAL_DETAIL_LOG")
public class TicketAbnormalDetailLog extends ABaseEntity {
	/**
	 * Same value as in AuthnAbnormalDetailLog. Java serialization compares this id together with
	 * the class name, so the two classes stay distinct.
	 */
	private static final long serialVersionUID = -3888476918907372936L;

	/**
	 * Kept as plain String ids, with no JPA associations, so nothing here loads or cascades to
	 * other log tables.
	 */
	@Column(name = "ABNORMAL_LOG_ID")
	private String abnormalLogId;
	@Column(name = "SERVICE_LOG_ID")
	private String serviceLogId;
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
	@Column(name = "GEO_LOCATION")
	private String geoLocation;
	@Column(name = "ENTRY_POINT")
	private String entryPoint;
	@Column(name = "AUTHN_TYPE")
	private String authnType;
	/**
	 * Two separate timestamps with no ordering check; the entity accepts either one being null or
	 * later than the other.
	 */
	@Column(name = "ACCESSING_TIME")
	private Date accessingTime;
	@Column(name = "ACCESSED_TIME")
	private Date accessedTime;
	@Column(name = "ACCESS_SERVICE")
	private String accessService;
	/**
	 * Ticket ids are stored as given. The entity neither looks them up nor validates them.
	 */
	@Column(name = "TICKET_GRANTING_TICKET_ID")
	private String ticketGrantingTicketId;
	@Column(name = "SERVICE_TICKET_ID")
	private String serviceTicketId;

	public String getAbnormalLogId() {
		return abnormalLogId;
	}

	public void setAbnormalLogId(String abnormalLogId) {
		this.abnormalLogId = abnormalLogId;
	}

	public String getServiceLogId() {
		return serviceLogId;
	}

	public void setServiceLogId(String serviceLogId) {
		this.serviceLogId = serviceLogId;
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

	public Date getAccessingTime() {
		return accessingTime;
	}

	/**
	 * Keeps the passed Date instance rather than a copy, and the same is true of setAccessedTime.
	 */
	public void setAccessingTime(Date accessingTime) {
		this.accessingTime = accessingTime;
	}

	public Date getAccessedTime() {
		return accessedTime;
	}

	public void setAccessedTime(Date accessedTime) {
		this.accessedTime = accessedTime;
	}

	public String getAccessService() {
		return accessService;
	}

	public void setAccessService(String accessService) {
		this.accessService = accessService;
	}

	public String getTicketGrantingTicketId() {
		return ticketGrantingTicketId;
	}

	public void setTicketGrantingTicketId(String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}

	public String getServiceTicketId() {
		return serviceTicketId;
	}

	public void setServiceTicketId(String serviceTicketId) {
		this.serviceTicketId = serviceTicketId;
	}

}
