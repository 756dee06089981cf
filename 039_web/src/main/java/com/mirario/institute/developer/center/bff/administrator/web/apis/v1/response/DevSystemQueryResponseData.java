/*
 * Returns one page of system results along with the query settings that produced it. of copies the
 * load-all flag, page index, page size, filter map and ordering from a FrontDevSystemQueryRequest
 * into final fields. build then fills page count, record count, item count and items from a
 * DevSystemPage. Until build runs, the counters are 0 and items is null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemPage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevSystemQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

public class DevSystemQueryResponseData implements IApiQueryResponseData<DevSystemModel> {

  private static final long serialVersionUID = -3851379045018514841L;

  /**
   * Passes the map references from the request's getters straight to the constructor. Follow with
   * build(page) to add the results.
   */
  public static DevSystemQueryResponseData of(FrontDevSystemQueryRequest request) {
    return new DevSystemQueryResponseData(
      request.isLoadAll(), 
      request.getPageIndex(), 
      request.getPageSize(), 
      request.getMapBean(),
      request.getOrderBy()
    );
  }

  /**
   * Overwrites all four result fields from the page and returns this. A second call replaces the
   * first page's values entirely.
   */
  public DevSystemQueryResponseData build(DevSystemPage page) {
    setPageCount(page.getPageCount());
    setRecordCount(page.getRecordCount());
    setCurrentItemCount(page.getCurrentItemCount());
    setItems(page.getItems());
    return this;
  }

  /**
   * This and the next four fields echo the query. They are final and can only be set through the
   * constructor.
   */
  private final boolean loadAll;

  private final int pageIndex;

  private final int pageSize;

  private final Map<String, Object> mapBean;

  private final Map<String, String> orderBy;

  /**
   * This and the next two counters stay 0 until build or their setters run.
   */
  private int pageCount;

  private long recordCount;

  private int currentItemCount;

  /**
   * Null until build or setItems runs. It holds the page's list itself.
   */
  private List<DevSystemModel> items;

  /**
   * Stores the five query settings exactly as given, with no range or null checks.
   */
  public DevSystemQueryResponseData(
    final boolean loadAll,
    final int pageIndex,
    final int pageSize,
    final Map<String, Object> mapBean,
    final Map<String, String> orderBy
    ) {
    this.loadAll = loadAll;
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
    this.mapBean = mapBean;
    this.orderBy = orderBy;
  }

  @Override
  public boolean isLoadAll() {
    return loadAll;
  }

  @Override
  public int getPageIndex() {
    return pageIndex;
  }

  @Override
  public int getPageSize() {
    return pageSize;
  }

  @Override
  public Map<String, Object> getMapBean() {
    return mapBean;
  }

  @Override
  public Map<String, String> getOrderBy() {
    return orderBy;
  }

  @Override
  public int getPageCount() {
    return pageCount;
  }

  @Override
  public void setPageCount(final int pageCount) {
    this.pageCount = pageCount;
  }

  @Override
  public long getRecordCount() {
    return recordCount;
  }

  @Override
  public void setRecordCount(final long recordCount) {
    this.recordCount = recordCount;
  }

  @Override
  public int getCurrentItemCount() {
    return currentItemCount;
  }

  @Override
  public void setCurrentItemCount(final int currentItemCount) {
    this.currentItemCount = currentItemCount;
  }

  @Override
  public List<DevSystemModel> getItems() {
    return items;
  }

  @Override
  public void setItems(final List<DevSystemModel> items) {
    this.items = items;
  }

}
