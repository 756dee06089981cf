/*
 * Create-type Spring application event that carries one service access log String.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class ServiceAccessLogESCreateEvent extends ApplicationEvent {

    private static final long serialVersionUID = -7716759975395740444L;
    private final String serviceAccessLog;

    public ServiceAccessLogESCreateEvent(String serviceAccessLog) {
        // Because the value also serves as the source, it cannot be null.
        super(serviceAccessLog);
        this.serviceAccessLog = serviceAccessLog;
    }

    public String getServiceAccessLog() {
        return serviceAccessLog;
    }
}
