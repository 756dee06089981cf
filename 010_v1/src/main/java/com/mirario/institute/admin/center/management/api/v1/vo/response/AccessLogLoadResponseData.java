/*
 * Wraps an AccessLog as the data of a load response, adding an id field of its own beside the
 * inherited fields.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.admin.center.management.domain.entity.AccessLog;

public class AccessLogLoadResponseData extends AccessLog implements IApiLoadResponseData {

  private static final long serialVersionUID = 57708002489387653L;
  
  private String id;

  /**
   * Private, so the of factory is the only way to create one.
   */
  private AccessLogLoadResponseData() {
  }

  /**
   * Passes the entity and a new empty instance to EntityUtils.copy and returns the result; id
   * stays null unless the copy or setId sets it.
   */
  public static AccessLogLoadResponseData of(AccessLog entity) {
    AccessLogLoadResponseData data = new AccessLogLoadResponseData();
    return EntityUtils.copy(entity, data);
  }

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }
}
