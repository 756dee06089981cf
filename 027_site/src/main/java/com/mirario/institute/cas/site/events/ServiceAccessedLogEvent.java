/*
 * Wraps a ServiceAccessedLog record as a Spring application event so it can be published to
 * listeners, keeping the record as both source and readable field.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.site.events.model.ServiceAccessedLog;

import org.springframework.context.ApplicationEvent;

public class ServiceAccessedLogEvent extends ApplicationEvent {

    private static final long serialVersionUID = -2262274035073131591L;

    private ServiceAccessedLog serviceAccessedLog;
    
    /**
     * Spring records the creation timestamp here; a null record throws IllegalArgumentException.
     */
    public ServiceAccessedLogEvent(ServiceAccessedLog serviceAccessedLog) {
        super(serviceAccessedLog);
        this.serviceAccessedLog = serviceAccessedLog;
    }

    @Override
    public String toString() {
       return "ServiceAccessedLogEvent(serviceAccessedLog=" + this.getServiceAccessedLog() + ")";
    }

    public ServiceAccessedLog getServiceAccessedLog() {
        return serviceAccessedLog;
    }
}
