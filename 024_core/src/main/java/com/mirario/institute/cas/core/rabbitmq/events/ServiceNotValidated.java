/*
 * Records a service ticket id and the time it expired, as a two-field serializable record with no
 * logic.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

/**
 * A service ticket that expired without being validated, carried in ServiceAccess.
 */
public class ServiceNotValidated implements Serializable {
	private static final long serialVersionUID = 7446809632761779512L;

	public ServiceNotValidated() {

	}

	/**
	 * Both values are stored as given, null included; the Date is not copied.
	 */
	public ServiceNotValidated(Date expiredTime, String serviceTicketId) {
		this.expiredTime = expiredTime;
		this.serviceTicketId = serviceTicketId;
	}

	private Date expiredTime;
	private String serviceTicketId;

	@Override
	public String toString() {
		// Prints both fields.
		return "ServiceNotValidated(expiredTime=" + this.expiredTime + ", serviceTicketId=" + this.serviceTicketId + ")";
	}

	public Date getExpiredTime() {
		return this.expiredTime;
	}

	public void setExpiredTime(Date expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getServiceTicketId() {
		return this.serviceTicketId;
	}

	public void setServiceTicketId(String serviceTicketId) {
		this.serviceTicketId = serviceTicketId;
	}
}
