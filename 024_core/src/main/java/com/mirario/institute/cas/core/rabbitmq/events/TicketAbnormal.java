/*
 * Holds one abnormal-ticket report as a type, the object concerned, a time and a reason. It has
 * the same four fields as AuthnAbnormal, but it is a separate serializable type with no logic.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

/**
 * Message body for an abnormal ticket use (routing key ticket.abnormal).
 */
public class TicketAbnormal implements Serializable {
	/**
	 * Serialization version id; keep it unchanged so stored or sent instances stay readable.
	 */
	private static final long serialVersionUID = 4733504385751425237L;

	public TicketAbnormal() {

	}

	/**
	 * Positional arguments: the three Strings can be swapped without a compile error, and the Date
	 * is kept by reference.
	 */
	public TicketAbnormal(String abnormalType, String abnormalObj, Date abnormalTime, String abnormalReason) {
		this.abnormalType = abnormalType;
		this.abnormalObj = abnormalObj;
		this.abnormalTime = abnormalTime;
		this.abnormalReason = abnormalReason;
	}

	private String abnormalType;
	private String abnormalObj;
	private Date abnormalTime;
	private String abnormalReason;

	@Override
	public String toString() {
		// Prints all four fields, with null ones as null.
		return "TicketAbnormal(abnormalType=" + this.abnormalType + ", abnormalObj=" + this.abnormalObj + ", abnormalTime=" + this.abnormalTime + ", abnormalReason=" + this.abnormalReason + ")";
	}

	public String getAbnormalType() {
		return this.abnormalType;
	}

	public void setAbnormalType(String abnormalType) {
		this.abnormalType = abnormalType;
	}

	public String getAbnormalObj() {
		return this.abnormalObj;
	}

	public void setAbnormalObj(String abnormalObj) {
		this.abnormalObj = abnormalObj;
	}

	public Date getAbnormalTime() {
		return this.abnormalTime;
	}

	public void setAbnormalTime(Date abnormalTime) {
		this.abnormalTime = abnormalTime;
	}

	public String getAbnormalReason() {
		return this.abnormalReason;
	}

	public void setAbnormalReason(String abnormalReason) {
		this.abnormalReason = abnormalReason;
	}
}
