/*
 * Holds one access-log record as a mutable bean built on ABaseEntity, with ten independent fields
 * set and read only through plain accessors. No method checks, converts or relates one field to
 * another. Any fields left unset stay null, and keeping the values consistent with each other is
 * up to whoever fills the object.
 */
package com.mirario.institute.authx.service.bff.entity.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class ServiceAccessLog extends ABaseEntity {

	private static final long serialVersionUID = 5802960368902055893L;
	
	private String username;
	
	private String ip;
	
	private String ipArea;
	
	private String userAgent;
	
	private String authnType;
	
	/**
	 * Both time fields store the caller's Date object itself, not a copy. Nothing here checks that
	 * accessingTime comes before accessedTime.
	 */
	private Date accessingTime;
	
	private Date accessedTime;
	
	private String accessService;
	
	/**
	 * Both ticket ids are kept as plain strings. The entity never looks up or checks either one,
	 * and each may stay null.
	 */
	private String ticketGrantingTicketId;
	
	private String serviceTicketId;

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

}
