/*
 * Returns one page of service trend results along with the query settings that produced it. of
 * accepts any IApiQueryRequest and copies its load-all flag, page index, page size, filter map and
 * ordering into final fields. build then fills page count, record count, item count and items from
 * a DevServiceTrendsPage. Until build runs, the counters are 0 and items is null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTrendsModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTrendsPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

public class DevServiceTrendsResponseData implements IApiQueryResponseData<DevServiceTrendsModel> {

  private static final long serialVersionUID = 1430465355653369396L;

  /**
   * Reads each setting through the IApiQueryRequest getters, so any request type implementing that
   * interface works. The maps are kept as returned.
   */
  public static DevServiceTrendsResponseData of(IApiQueryRequest request) {
    return new DevServiceTrendsResponseData(
      request.isLoadAll(),
      request.getPageIndex(),
      request.getPageSize(),
      request.getMapBean(),
      request.getOrderBy());
  }

  /**
   * Note that the items come from page.getMode(), not a getItems method. Each call overwrites all
   * four result fields and returns this for chaining after of(request).
   */
  public DevServiceTrendsResponseData build(DevServiceTrendsPage page) {
    setPageCount(page.getPageCount());
    setRecordCount(page.getRecordCount());
    setCurrentItemCount(page.getCurrentItemCount());
    setItems(page.getMode());
    return this;
  }

  /**
   * The query echo fields are final and can only be set through the constructor.
   */
  private final boolean loadAll;
  private final int pageIndex;
  private final int pageSize;
  private final Map<String, Object> mapBean;
  private final Map<String, String> orderBy;
  /**
   * The result fields are mutable and default to 0 or null until build or the setters assign them.
   */
  private int pageCount;
  private long recordCount;
  private int currentItemCount;
  private List<DevServiceTrendsModel> items;

  /**
   * Stores the five query settings exactly as given, with no range or null checks. For example, a
   * negative pageIndex or a null orderBy is kept as is.
   */
  public DevServiceTrendsResponseData(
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
  public List<DevServiceTrendsModel> getItems() {
    return items;
  }

  @Override
  public void setItems(final List<DevServiceTrendsModel> items) {
    this.items = items;
  }

}
