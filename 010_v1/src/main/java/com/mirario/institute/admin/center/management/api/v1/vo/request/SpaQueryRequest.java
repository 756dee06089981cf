/*
 * Holds the paging, filter and sort settings for a spa query, read through the IApiQueryRequest
 * getters that the query response data factories use. A fresh instance asks for page 0 of 20 rows
 * with loadAll false; both maps are null until set.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpaQueryRequest implements IApiQueryRequest {

  private static final long serialVersionUID = 4354633984458361610L;

  /**
   * False unless the client sets it.
   */
  private boolean loadAll = false;

  @Override
  public boolean isLoadAll() {
    return loadAll;
  }

  public void setLoadAll(final boolean loadAll) {
    this.loadAll = loadAll;
  }

  /**
   * Starts at 0 when no page index is given.
   */
  private int pageIndex = 0;

  @Override
  public int getPageIndex() {
    return pageIndex;
  }

  public void setPageIndex(final int pageIndex) {
    this.pageIndex = pageIndex;
  }

  /**
   * Defaults to 20 and, without a hidden flag, appears in the Swagger model.
   */
  private int pageSize = 20;

  /**
   * Hidden from the Swagger model and null until setMapBean runs, so anything that reads it must
   * handle null.
   */
  @ApiModelProperty(hidden = true)
  private Map<String, Object> mapBean;

  /**
   * Declared as a LinkedHashMap, keeping the order in which entries were added; hidden from
   * Swagger and null until set.
   */
  @ApiModelProperty(hidden = true)
  private LinkedHashMap<String, String> orderBy;

  @Override
  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(final int pageSize) {
    this.pageSize = pageSize;
  }

  @Override
  public Map<String, Object> getMapBean() {
    return mapBean;
  }

  public void setMapBean(final Map<String, Object> mapBean) {
    this.mapBean = mapBean;
  }

  @Override
  public LinkedHashMap<String, String> getOrderBy() {
    return orderBy;
  }

  public void setOrderBy(final LinkedHashMap<String, String> orderBy) {
    this.orderBy = orderBy;
  }

}
