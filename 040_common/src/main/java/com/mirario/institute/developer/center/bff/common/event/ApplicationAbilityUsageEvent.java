/*
 * Abstract Spring event base for the ability usage lifecycle. It holds the acting user, the
 * application id and the ability key. Each subclass adds its own payload and sets these three
 * fields through this constructor.
 */
package com.mirario.institute.developer.center.bff.common.event;

import org.springframework.context.ApplicationEvent;

/**
 * Subclasses pick the concrete event type; the three fields here are final and set once.
 */
public abstract class ApplicationAbilityUsageEvent extends ApplicationEvent {

    private static final long serialVersionUID = 693316352963385136L;

    public ApplicationAbilityUsageEvent(String username, String applicationId, String ability) {
        // The application id is the event source, so getSource() returns the same value as
        // getApplicationId(). ApplicationEvent rejects a null source, so applicationId must not be
        // null.
        super(applicationId);
        this.username = username;
        this.applicationId = applicationId;
        this.ability = ability;
    }

    private final String username;

    public String getUsername() {
        return username;
    }

    private final String applicationId;

    public String getApplicationId() {
        return applicationId;
    }

    private final String ability;

    public String getAbility() {
        return ability;
    }

    @Override
    public String toString() {
        // Neither the source nor the timestamp from ApplicationEvent appears here, only the three
        // fields of this class.
        return "ApplicationAbilityUsageEvent(username=" + this.getUsername() + ", applicationId=" + this.getApplicationId() + ", ability=" + this.getAbility() + ")";
    }
}
