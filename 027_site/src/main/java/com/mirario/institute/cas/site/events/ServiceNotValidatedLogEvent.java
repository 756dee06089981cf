/*
 * Carries a ServiceNotValidatedLog record as a Spring application event; the record is the event
 * source and the value the getter returns and toString embeds.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.site.events.model.ServiceNotValidatedLog;

import org.springframework.context.ApplicationEvent;

public class ServiceNotValidatedLogEvent extends ApplicationEvent {

    private static final long serialVersionUID = -6408841404988195716L;

    private ServiceNotValidatedLog serviceNotValidatedLog;
    
    /**
     * A null record fails in the super call, as EventObject refuses a null source.
     */
    public ServiceNotValidatedLogEvent(ServiceNotValidatedLog serviceNotValidatedLog) {
        super(serviceNotValidatedLog);
        this.serviceNotValidatedLog = serviceNotValidatedLog;
    }

    @Override
    public String toString() {
       return "ServiceNotValidatedLogEvent(serviceNotValidatedLog=" + this.getServiceNotValidatedLog() + ")";
    }

    public ServiceNotValidatedLog getServiceNotValidatedLog() {
        return serviceNotValidatedLog;
    }
}
