/*
 * Spring application event wrapping one apply call detail log String.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class ApplyCallDetailLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = -3833340982797384424L;
    private final String applyCallDetailLog;

    public ApplyCallDetailLogESCreateEvent(String applyCallDetailLog) {
        // The same String becomes the event source, so a null value makes the superclass throw
        // IllegalArgumentException.
        super(applyCallDetailLog);
        this.applyCallDetailLog = applyCallDetailLog;
    }

    public String getApplyCallDetailLog() {
        return applyCallDetailLog;
    }
}
