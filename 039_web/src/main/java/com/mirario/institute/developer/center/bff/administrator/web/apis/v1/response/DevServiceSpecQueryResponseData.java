/*
 * Query response that holds a list of spec models with no paging counts or query echo. It is
 * filled through of().build(items) or setItems.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceSpecModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

public class DevServiceSpecQueryResponseData implements IApiResponseData {

  private static final long serialVersionUID = -4927698037148249564L;

  public static DevServiceSpecQueryResponseData of() {
    return new DevServiceSpecQueryResponseData();
  }

  /**
   * Stores the given reference as is, so null stays null and the caller's list is shared. Returns
   * this for chaining.
   */
  public DevServiceSpecQueryResponseData build(List<DevServiceSpecModel> items) {
    this.items = items;
    return this;
  }

  /**
   * Null until build or setItems is called.
   */
  private List<DevServiceSpecModel> items;

  public void setItems(List<DevServiceSpecModel> items) {
    this.items = items;
  }

  public List<DevServiceSpecModel> getItems() {
    return items;
  }
}
