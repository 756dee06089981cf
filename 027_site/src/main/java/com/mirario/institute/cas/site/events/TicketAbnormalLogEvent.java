/*
 * Describes one abnormal occurrence as a Spring application event from four final values (type,
 * affected object, time and reason), set once in the constructor and read through getters.
 */
package com.mirario.institute.cas.site.events;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class TicketAbnormalLogEvent extends ApplicationEvent {

	private static final long serialVersionUID = -7875545365848931286L;

	private final String abnoramlType;
	private final String abnormalObj;
    private final Date abnormalTime;
    private final String abnormalReason;

    public TicketAbnormalLogEvent(String abnoramlType, String abnormalObj, Date abnormalTime, String abnormalReason) {
        // The object string becomes the source, so it must be non-null; the other three are stored
        // unchecked.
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
	 * Returns the same Date instance the constructor received, so changing it alters this event's
	 * time.
	 */
	public Date getAbnormalTime() {
		return abnormalTime;
	}

	public String getAbnormalReason() {
		return abnormalReason;
	}

}
