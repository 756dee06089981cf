/*
 * Records when a ticket-granting ticket expired and that ticket's id, as a two-field serializable
 * record with no logic.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

/**
 * SSO session expiry (the ticket-granting ticket expired), carried in SSOLog.
 */
public class SSOExpired implements Serializable {
	private static final long serialVersionUID = 4629071815139127644L;

	public SSOExpired() {

	}

	/**
	 * Nothing is checked, so either argument may be null; the Date is kept by reference, not
	 * copied.
	 */
	public SSOExpired(Date expiredTime, String ticketGrantingTicketId) {
		this.expiredTime = expiredTime;
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}

	private Date expiredTime;
	private String ticketGrantingTicketId;

	@Override
	public String toString() {
		// Prints both fields.
		return "SSOExpired(expiredTime=" + this.expiredTime + ", ticketGrantingTicketId=" + this.ticketGrantingTicketId + ")";
	}

	public Date getExpiredTime() {
		return this.expiredTime;
	}

	public void setExpiredTime(Date expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getTicketGrantingTicketId() {
		return this.ticketGrantingTicketId;
	}

	public void setTicketGrantingTicketId(String ticketGrantingTicketId) {
		this.ticketGrantingTicketId = ticketGrantingTicketId;
	}
}
