/*
 * Spring event that grants an application the use of a list of API identifiers. Unlike the ability
 * usage events, it extends ApplicationEvent directly and carries only the application id and the
 * list.
 */
package com.mirario.institute.developer.center.bff.common.event;

import java.util.List;

import org.springframework.context.ApplicationEvent;

public class ApplicationSmpUsageGrantEvent extends ApplicationEvent {

    private static final long serialVersionUID = 6636662851972845316L;

    public ApplicationSmpUsageGrantEvent(String applicationId, List<String> apis) {
        // The application id is also the event source and must not be null, because
        // ApplicationEvent rejects a null source.
        super(applicationId);
        this.applicationId = applicationId;
        this.apis = apis;
    }

    private final String applicationId;

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * The list is kept by reference, so the caller's later changes to it show in this event.
     */
    private final List<String> apis;

    public List<String> getApis() {
        return apis;
    }

    @Override
    public String toString() {
        // super.toString() is the EventObject form, class name plus source, so the application id
        // appears twice.
        return "ApplicationSmpUsageGrantEvent(super=" + super.toString() + ", applicationId=" + this.getApplicationId() + ", apis=" + this.getApis() + ")";
    }
}
