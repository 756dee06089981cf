package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

/**
 * The start of a service access. It adds client details (ip, userAgent, geoLocation) that
 * ServiceAccessed does not have. Join the two on serviceTicketId.
 */
public class ServiceAccessing implements Serializable {
	private static final long serialVersionUID = 3691293268074604759L;

	public ServiceAccessing() {

	}

	/**
	 * Eight positional arguments, and all but accessingTime are Strings, so the compiler does not
	 * catch arguments passed in the wrong order. ip comes before userAgent, and userAgent before
	 * geoLocation.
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

	private String username;
	private String ip;
	private String userAgent;
	private String geoLocation;
	private Date accessingTime;
	private String accessService;
	private String ticketGrantingTicketId;
	private String serviceTicketId;

	/**
	 * Logs every field, including the ticket IDs and the client IP, so this string should be
	 * treated as sensitive anywhere it is written out.
	 */
	@Override
	public String toString() {
		return "ServiceAccessing(username=" + this.getUsername() + ", ip=" + this.getIp() + ", userAgent="
				+ this.getUserAgent() + ", geoLocation=" + this.getGeoLocation() + ", accessingTime="
				+ this.getAccessingTime() + ", accessService=" + this.getAccessService() + ", ticketGrantingTicketId="
				+ this.getTicketGrantingTicketId() + ", serviceTicketId=" + this.getServiceTicketId() + ")";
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
}
