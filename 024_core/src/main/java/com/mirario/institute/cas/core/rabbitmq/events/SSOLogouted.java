/*
 * Serializable record of a logout: who logged out, when, and which ticket-granting ticket ID was
 * involved. It is a plain bean with no validation, so any field may be null.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

public class SSOLogouted implements Serializable {
	private static final long serialVersionUID = 8424155277080747669L;

	public SSOLogouted(){

	}

	/**
	 * The argument order is username, time, ticket ID; the two Strings can be swapped and the call
	 * still compiles.
	 */
	public SSOLogouted(String username, Date logoutTime, String ticketGrantingTicketId) {
		this.username = username;
		this.logoutTime = logoutTime;
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}

	/**
	 * Omits the username and leaves it null, so toString then prints "username=null".
	 */
	public SSOLogouted(Date logoutTime, String ticketGrantingTicketId) {
		this.logoutTime = logoutTime;
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}

	private String username;
	private Date logoutTime;
	private String ticketGrantingTicketId;

	@Override
	public String toString() {
		return "SSOLogouted(username=" + this.getUsername() + ", logoutTime=" + this.getLogoutTime()
				+ ", ticketGrantingTicketId=" + this.getTicketGrantingTicketId() + ")";
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns the stored Date itself, not a copy, so changes made through the result alter this
	 * object.
	 */
	public Date getLogoutTime() {
		return this.logoutTime;
	}

	public void setLogoutTime(Date logoutTime) {
		this.logoutTime = logoutTime;
	}

	public String getTicketGrantingTicketId() {
		return this.ticketGrantingTicketId;
	}

	public void setTicketGrantingTicketId(String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}
}
