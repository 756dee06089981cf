/*
 * Holds the reply body for an unpaged application listing. It echoes the request's filter map and
 * sort order next to the matching items. Callers first use of(request) to copy the criteria, then
 * build(list) to attach results.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.data.IApiListResponseData;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminApplicationListRequest;

import java.util.List;
import java.util.Map;

public class BizAdminApplicationListResponseData implements IApiListResponseData<Application> {
  private static final long serialVersionUID = 3806562755857328489L;

  /**
   * Leaves every field null; the no-argument form is kept for frameworks that create instances
   * reflectively.
   */
  public BizAdminApplicationListResponseData() {}

  public BizAdminApplicationListResponseData(Map<String, Object> mapBean,
      Map<String, String> orderBy) {
    super();
    this.mapBean = mapBean;
    this.orderBy = orderBy;
  }

  /**
   * Returns this same object so that of(request).build(list) can be chained; the list is stored as
   * given, and null is not replaced.
   */
  public BizAdminApplicationListResponseData build(List<Application> list) {
    this.setItems(list);
    return this;
  }

  /**
   * Copies only the filter map and sort order, leaving items null until build is called.
   */
  public static BizAdminApplicationListResponseData of(
      BizAdminApplicationListRequest applicationListRequest) {
    BizAdminApplicationListResponseData applicationListResponseData =
        new BizAdminApplicationListResponseData(applicationListRequest.getMapBean(),
            applicationListRequest.getOrderBy());

    return applicationListResponseData;
  }

  // data.request - basic info
  private Map<String, Object> mapBean;
  /**
   * The map keys are field names and the values are sort directions, as read from the request.
   */
  private Map<String, String> orderBy;

  // data.response - response info
  private List<Application> items;

  public Map<String, Object> getMapBean() {
    return mapBean;
  }

  public Map<String, String> getOrderBy() {
    return orderBy;
  }

  public List<Application> getItems() {
    return items;
  }

  public void setItems(List<Application> items) {
    this.items = items;
  }


}
