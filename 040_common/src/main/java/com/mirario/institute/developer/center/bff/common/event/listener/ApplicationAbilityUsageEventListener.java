/*
 * Sets out the contract for listeners that serve a single ability. A listener declares the ability
 * key it handles and a filter on events, plus one handler per ability-usage event type.
 * ApplicationAbilityUsageCommonEventListener implements the filter and the dispatch, so subclasses
 * supply the rest.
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

public interface ApplicationAbilityUsageEventListener  {
    /**
     * Names the ability this listener serves; the common base class compares it with
     * event.getAbility(), and null there means no event is accepted.
     */
    String supportAbility();

    /**
     * Gates dispatch: in the common base class, a false result returns before any handler runs.
     */
    boolean supports(final ApplicationAbilityUsageEvent event);

    /**
     * The dispatcher calls at most one of these handlers per event, chosen by concrete type, and
     * only after supports passes.
     */
    void handleApplicationAbilityUsageApplyEvent(final ApplicationAbilityUsageApplyEvent event);
    void handleApplicationAbilityUsageAuditSuccessEvent(final ApplicationAbilityUsageAuditSuccessEvent event);
    void handleApplicationAbilityUsageFlowEvent(final ApplicationAbilityUsageFlowEvent event);
    void handleApplicationAbilityUsageOpenEvent(final ApplicationAbilityUsageOpenEvent event);
    void handleApplicationAbilityUsageUpdateEvent(final ApplicationAbilityUsageUpdateEvent event);
    void handleApplicationAbilityUsageEnableEvent(final ApplicationAbilityUsageEnableEvent event);
    void handleApplicationAbilityUsageDisableEvent(final ApplicationAbilityUsageDisableEvent event);
    void handleApplicationAbilityUsageDeleteEvent(final ApplicationAbilityUsageDeleteEvent event);
}
