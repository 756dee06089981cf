/*
 * Deprecated wrapper turning a ServiceAccessed payload into a Spring application event; the
 * payload is the source and is returned as is by the getter.
 */
package com.mirario.institute.cas.site.events;

import com.mirario.institute.cas.core.rabbitmq.events.ServiceAccessed;

import org.springframework.context.ApplicationEvent;

@Deprecated
public class ServiceAccessedEvent extends ApplicationEvent {

    private static final long serialVersionUID = -2262274035073131591L;

    private ServiceAccessed serviceAccessed;
    
    public ServiceAccessedEvent(ServiceAccessed serviceAccessed) {
        super(serviceAccessed);
        this.serviceAccessed = serviceAccessed;
    }

    @Override
    public String toString() {
       // Relies on the payload's toString for the text inside the parentheses.
       return "ServiceAccessedEvent(serviceAccessed=" + this.getServiceAccessed() + ")";
    }

    public ServiceAccessed getServiceAccessed() {
        return serviceAccessed;
    }
}
