/*
 * Spring calls this component for each RefreshServiceApiCacheEvent that is published. It passes
 * the event's service id and API version to PoaApisService.autoRefreshServiceApiCacheMap, so code
 * that publishes the event can trigger a cache refresh without holding that service.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.event.listerner;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.event.RefreshServiceApiCacheEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class RefreshServiceApiCacheEventListener {

  private static final Logger log = LoggerFactory.getLogger(RefreshServiceApiCacheEventListener.class);

  @Autowired
  private PoaApisService poaApisService;

  /**
   * Spring matches this method by its parameter type. By default it runs on the publisher's
   * thread, so an exception from the refresh reaches the code that published the event.
   */
  @EventListener
  public void handleRefreshServiceApiCacheEvent(final RefreshServiceApiCacheEvent event) {
    // The event prints as its class name with the source string, for example
    // "...RefreshServiceApiCacheEvent[source=svc,v1]".
    log.debug("handleRefreshServiceApiCacheEvent {}", event);
    String serviceId = event.getServiceId();
    String apiVersion = event.getApiVersion();
    poaApisService.autoRefreshServiceApiCacheMap(serviceId, apiVersion);
  }
}
