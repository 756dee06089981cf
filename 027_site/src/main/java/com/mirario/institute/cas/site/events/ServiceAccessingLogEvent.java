/*
 * Publishes a ServiceAccessingLog record as a Spring application event, holding the record as
 * source and in a field returned unchanged by the getter.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.site.events.model.ServiceAccessingLog;

import org.springframework.context.ApplicationEvent;

public class ServiceAccessingLogEvent extends ApplicationEvent {

    private static final long serialVersionUID = -4781075393361207149L;

    private ServiceAccessingLog serviceAccessingLog;
    
    public ServiceAccessingLogEvent(ServiceAccessingLog serviceAccessingLog) {
        super(serviceAccessingLog);
        this.serviceAccessingLog = serviceAccessingLog;
    }

    @Override
    public String toString() {
       // Output depends on the record's own toString, which the string concatenation calls.
       return "ServiceAccessingLogEvent(serviceAccessingLog=" + this.getServiceAccessingLog() + ")";
    }

    public ServiceAccessingLog getServiceAccessingLog() {
        return serviceAccessingLog;
    }
}
