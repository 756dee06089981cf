/*
 * Plain request holder for two independent string lists, application ids and service ids. Neither
 * list is validated, and each stays null when the request does not supply it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import java.util.List;

public class FrontAssignedAccountRequest {

  private List<String> applicationIds;

  public void setApplicationIds(final List<String> applicationIds) {
    this.applicationIds = applicationIds;
  }

  public List<String> getApplicationIds() {
    return applicationIds;
  }

  private List<String> serviceIds;

  public void setServiceIds(final List<String> serviceIds) {
    this.serviceIds = serviceIds;
  }

  public List<String> getServiceIds() {
    return serviceIds;
  }
}
