/*
 * Describes one abnormal occurrence as a Spring application event built from four values (type,
 * affected object, time and reason), all final and set once in the constructor.
 */
package com.mirario.institute.cas.site.events;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class AuthnAbnormalLogEvent extends ApplicationEvent {

	private static final long serialVersionUID = 8818544855343280792L;
	
	private final String abnoramlType;
	private final String abnormalObj;
    private final Date abnormalTime;
    private final String abnormalReason;

    public AuthnAbnormalLogEvent(String abnoramlType, String abnormalObj, Date abnormalTime, String abnormalReason) {
        // The object string is the event source, so it must be non-null; the other three are
        // stored unchecked and may be null.
        super(abnormalObj);
        this.abnoramlType = abnoramlType;
        this.abnormalObj = abnormalObj;
        this.abnormalTime = abnormalTime;
        this.abnormalReason = abnormalReason;
    }

    public String getAbnoramlType() {
		return abnoramlType;
	}

	public String getAbnormalObj() {
		return abnormalObj;
	}

	/**
	 * Returns the same Date instance the constructor received, so mutating it changes this event's
	 * time.
	 */
	public Date getAbnormalTime() {
		return abnormalTime;
	}

	public String getAbnormalReason() {
		return abnormalReason;
	}

}
