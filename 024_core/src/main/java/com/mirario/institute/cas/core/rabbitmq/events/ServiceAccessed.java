/*
 * Serializable record of a completed service access: the user, the time, the service, and the
 * ticket-granting and service ticket IDs. One constructor fills all five fields, the other only
 * the time and both ticket IDs, and setters fill the rest. No field is checked, so any may be
 * null.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

public class ServiceAccessed implements Serializable {
	private static final long serialVersionUID = 3691293268074604759L;

	public ServiceAccessed() {

	}

	/**
	 * accessService, ticketGrantingTicketId and serviceTicketId are adjacent Strings; passing them
	 * out of order compiles but stores the values under the wrong names.
	 */
	public ServiceAccessed(String username, Date accessedTime, String accessService,
			String ticketGrantingTicketId, String serviceTicketId) {
		this.username = username;
		this.accessedTime = accessedTime;
		this.accessService = accessService;
		this.ticketGrantingTicketId = ticketGrantingTicketId;
		this.serviceTicketId = serviceTicketId;
	}

	/**
	 * Leaves username and accessService null; setUsername and setAccessService can fill them
	 * afterwards.
	 */
	public ServiceAccessed(Date accessedTime, String ticketGrantingTicketId, String serviceTicketId) {
		this.accessedTime = accessedTime;
		this.ticketGrantingTicketId = ticketGrantingTicketId;
		this.serviceTicketId = serviceTicketId;
	}

	private String username;
	private Date accessedTime;
	private String accessService;
	private String ticketGrantingTicketId;
	private String serviceTicketId;

	@Override
	public String toString() {
		return "ServiceAccessed(username=" + this.getUsername() + ", accessedTime=" + this.getAccessedTime()
				+ ", accessService=" + this.getAccessService() + ", ticketGrantingTicketId="
				+ this.getTicketGrantingTicketId() + ", serviceTicketId=" + this.getServiceTicketId() + ")";
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns the internal Date object itself.
	 */
	public Date getAccessedTime() {
		return this.accessedTime;
	}

	public void setAccessedTime(Date accessedTime) {
		this.accessedTime = accessedTime;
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
