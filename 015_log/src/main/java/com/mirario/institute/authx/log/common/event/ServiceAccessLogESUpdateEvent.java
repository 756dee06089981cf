/*
 * Update-type Spring application event carrying a service access log String, the counterpart of
 * the create event.
 */
package com.mirario.institute.authx.log.common.event;

import org.springframework.context.ApplicationEvent;

public class ServiceAccessLogESUpdateEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1287623018210512230L;
    private final String serviceAccessLog;

    public ServiceAccessLogESUpdateEvent(String serviceAccessLog) {
        // Null is refused because the String is also the event source.
        super(serviceAccessLog);
        this.serviceAccessLog = serviceAccessLog;
    }

    public String getServiceAccessLog() {
        return serviceAccessLog;
    }
}
