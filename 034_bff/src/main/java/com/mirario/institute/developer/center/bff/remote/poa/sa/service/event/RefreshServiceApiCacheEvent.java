/*
 * Spring application event that carries a service id and an API version, which are read back
 * through the two getters; its source is the two values joined by a comma.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.event;

import org.springframework.context.ApplicationEvent;

public class RefreshServiceApiCacheEvent extends ApplicationEvent {

  private static final long serialVersionUID = 499323995954718701L;

  private final String serviceId;

  private final String apiVersion;

  /**
   * Create a new ApplicationEvent.
   */
  public RefreshServiceApiCacheEvent(String serviceId, String apiVersion) {
    // ApplicationEvent needs a source object, so the pair is formatted into one string, for
    // example "svc,v1". This string is what the event's toString shows.
    super(String.format("%s,%s", serviceId, apiVersion));
    this.serviceId = serviceId;
    this.apiVersion = apiVersion;
  }

  public String getServiceId() {
    return serviceId;
  }

  public String getApiVersion() {
    return apiVersion;
  }
}
