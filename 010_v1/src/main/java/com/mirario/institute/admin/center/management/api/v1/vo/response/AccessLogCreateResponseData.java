/*
 * Wraps an AccessLog as the data of a create response, adding an id field of its own beside the
 * fields it inherits.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.AccessLog;

public class AccessLogCreateResponseData extends AccessLog implements IApiCreateResponseData {

  private static final long serialVersionUID = -6548339240060091209L;

  private String id;

  /**
   * Private, so build is the only way to get an instance.
   */
  private AccessLogCreateResponseData() {
  }

  /**
   * Hands the entity and a new empty instance to EntityUtils.copy and returns that call's result;
   * id stays null unless the copy or setId fills it.
   */
  public static AccessLogCreateResponseData build(AccessLog entity) {
    AccessLogCreateResponseData data = new AccessLogCreateResponseData();
    return EntityUtils.copy(entity, data);
  }

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }
}
