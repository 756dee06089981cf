/*
 * Deprecated Spring application event wrapping a ServiceAccessing payload, which serves as the
 * event source and is handed back by the getter and toString.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.core.rabbitmq.events.ServiceAccessing;

import org.springframework.context.ApplicationEvent;

@Deprecated
public class ServiceAccessingEvent extends ApplicationEvent {

    private static final long serialVersionUID = -4781075393361207149L;

    private ServiceAccessing serviceAccessing;
    
    /**
     * The payload must be non-null, because EventObject rejects a null source with
     * IllegalArgumentException.
     */
    public ServiceAccessingEvent(ServiceAccessing serviceAccessing) {
        super(serviceAccessing);
        this.serviceAccessing = serviceAccessing;
    }

    @Override
    public String toString() {
       return "ServiceAccessingEvent(serviceAccessing=" + this.getServiceAccessing() + ")";
    }

    public ServiceAccessing getServiceAccessing() {
        return serviceAccessing;
    }
}
