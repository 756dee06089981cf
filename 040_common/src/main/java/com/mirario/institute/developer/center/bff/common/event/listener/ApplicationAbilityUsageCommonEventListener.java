/*
 * Gives ability-specific Spring listeners a shared entry point for ability-usage events. Every
 * ApplicationAbilityUsageEvent published in the context reaches
 * handleApplicationAbilityUsageEvent. That method drops events whose ability does not equal the
 * subclass's supportAbility(). Otherwise it casts the event and forwards it to the one handler
 * that matches its concrete type. Concrete subclasses supply supportAbility and the eight handler
 * methods.
 */
package com.mirario.institute.developer.center.bff.common.event.listener;

import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageApplyEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageAuditSuccessEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageDeleteEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageDisableEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageEnableEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageFlowEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageOpenEvent;
import com.mirario.institute.developer.center.bff.common.event.ApplicationAbilityUsageUpdateEvent;

import org.springframework.context.event.EventListener;

public abstract class ApplicationAbilityUsageCommonEventListener implements ApplicationAbilityUsageEventListener {
    @Override
    public boolean supports(ApplicationAbilityUsageEvent event) {
        // A null ability makes the listener reject every event, and this check keeps equals from
        // being called on null.
        if (supportAbility() == null) {
            return false;
        }
        // A null ability on the event gives false here, since String.equals(null) is false.
        return supportAbility().equals(event.getAbility());
    }

    /**
     * Spring invokes this on every bean of a concrete subclass for each published event assignable
     * to ApplicationAbilityUsageEvent.
     */
    @EventListener
    public void handleApplicationAbilityUsageEvent(ApplicationAbilityUsageEvent event) {
        if (!supports(event)) {
            return;
        }

        // The first matching branch wins, so if one event type extends another, the branch listed
        // earlier takes it. An event matching none of the eight types is ignored silently.
        if (ApplicationAbilityUsageApplyEvent.class.isInstance(event)) {
            handleApplicationAbilityUsageApplyEvent((ApplicationAbilityUsageApplyEvent)event);
        }
        else if (ApplicationAbilityUsageAuditSuccessEvent.class.isInstance(event)) {
            handleApplicationAbilityUsageAuditSuccessEvent((ApplicationAbilityUsageAuditSuccessEvent)event);
        }
        else if (ApplicationAbilityUsageFlowEvent.class.isInstance(event)) {
            handleApplicationAbilityUsageFlowEvent((ApplicationAbilityUsageFlowEvent) event);
        }
        else if (ApplicationAbilityUsageOpenEvent.class.isInstance(event)) {
            handleApplicationAbilityUsageOpenEvent((ApplicationAbilityUsageOpenEvent) event);
        }
        else if (ApplicationAbilityUsageUpdateEvent.class.isInstance(event)) {
            handleApplicationAbilityUsageUpdateEvent((ApplicationAbilityUsageUpdateEvent) event);
        }
        else if (ApplicationAbilityUsageEnableEvent.class.isInstance(event)) {
            handleApplicationAbilityUsageEnableEvent((ApplicationAbilityUsageEnableEvent) event);
        }
        else if (ApplicationAbilityUsageDisableEvent.class.isInstance(event)) {
            handleApplicationAbilityUsageDisableEvent((ApplicationAbilityUsageDisableEvent) event);
        }
        else if (ApplicationAbilityUsageDeleteEvent.class.isInstance(event)) {
            handleApplicationAbilityUsageDeleteEvent((ApplicationAbilityUsageDeleteEvent) event);
        }
    }
}
