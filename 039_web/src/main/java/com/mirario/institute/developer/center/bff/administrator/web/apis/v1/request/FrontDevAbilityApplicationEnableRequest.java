/*
 * Tightens the parent's check: validate also requires an abilityId entry. A map with available and
 * list but no abilityId therefore fails.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import org.springframework.util.CollectionUtils;

public class FrontDevAbilityApplicationEnableRequest extends FrontAvailableRequest {

  @Override
  public boolean validate() {
    if (CollectionUtils.isEmpty(this.getMapBean())) {
      return false;
    }
    if (null == this.getMapBean().get("available") || null == this.getMapBean().get("list") || null == this.getMapBean().get("abilityId")) {
      return false;
    }
    return true;
  }
}
