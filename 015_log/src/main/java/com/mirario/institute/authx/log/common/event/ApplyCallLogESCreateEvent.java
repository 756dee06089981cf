/*
 * Spring application event carrying one apply call log String.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class ApplyCallLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = 5974361630714750926L;
    private final String applyCallLog;

    public ApplyCallLogESCreateEvent(String applyCallLog) {
        // Handing the String to super makes it the source, and null is rejected there.
        super(applyCallLog);
        this.applyCallLog = applyCallLog;
    }

    public String getApplyCallLog() {
        return applyCallLog;
    }
}
