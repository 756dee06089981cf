/*
 * Forwards each ApplicationSmpUsageGrantEvent delivered by Spring's @EventListener to
 * SmpOpenPortalService.flowCallBackGrantSmpApi, passing the event's application id and API list,
 * and prints any failure instead of rethrowing it.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.event.listener;

import com.mirario.institute.developer.center.bff.common.event.ApplicationSmpUsageGrantEvent;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service.SmpOpenPortalService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 应用能力使用-短信平台
 *
 *
 */
@Component
public class ApplicationSmpUsageGrantEventListener {
  private static final Logger log = LoggerFactory.getLogger(ApplicationSmpUsageGrantEventListener.class);
  @Autowired
  private SmpOpenPortalService smpOpenPortalService;

  @EventListener
  public void handleApplicationSmpUsageGrantEvent(final ApplicationSmpUsageGrantEvent event) {
    log.debug("ApplicationAbilityUsageSmpEventListener handleApplicationSmpUsageGrantEvent, event is {}", event);
    final String applicationId = event.getApplicationId();
    List<String> apis=event.getApis();
    // Returns early only when the id is null and the list is also empty; a null id with APIs, or
    // an id with an empty list, still reaches the call.
    if(applicationId==null&&apis.isEmpty()){
      return;
    }
    try {
      smpOpenPortalService.flowCallBackGrantSmpApi(applicationId,apis);
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
