/*
 * Returns one page of service scope results together with the query settings that produced it. The
 * first factory copies the load-all flag, page index, page size, filter map and ordering from a
 * FrontDevServiceScopeQueryRequest into final fields. build then fills the mutable result fields
 * from a DevServiceScopePage. The second factory wraps a ready list as a single unpaged result.
 * After of(request), the caller must call build, because until then the counts stay 0 and items
 * stays null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

public class DevServiceScopeQueryResponseData implements IApiQueryResponseData<DevServiceScopeModel> {

  private static final long serialVersionUID = -6838770815707063193L;

  /**
   * Takes the map references straight from the request's getters. Pair it with build, as in
   * of(request).build(page), to produce a filled response.
   */
  public static DevServiceScopeQueryResponseData of(FrontDevServiceScopeQueryRequest request) {
    return new DevServiceScopeQueryResponseData(
      request.isLoadAll(), 
      request.getPageIndex(), 
      request.getPageSize(), 
      request.getMapBean(),
      request.getOrderBy()
      );
  }

  /**
   * Overwrites all four result fields from the page and returns this, so it can be chained after
   * of(request). Calling it twice keeps only the second page's values.
   */
  public DevServiceScopeQueryResponseData build(DevServiceScopePage page) {
    setPageCount(page.getPageCount());
    setRecordCount(page.getRecordCount());
    setCurrentItemCount(page.getCurrentItemCount());
    setItems(page.getItems());
    return this;
  }
  
  /**
   * Builds an unpaged result with loadAll true, pageIndex 0 and pageSize Integer.MAX_VALUE. Only
   * items is set, so pageCount, recordCount and currentItemCount stay 0 even for a list of, say,
   * 12 models. mapBean and orderBy are null here, so code that reads them must handle null.
   */
  public static DevServiceScopeQueryResponseData of(List<DevServiceScopeModel> items) {
    DevServiceScopeQueryResponseData devServiceScopeQueryResponseData = new DevServiceScopeQueryResponseData(
      true, 
      0, 
      Integer.MAX_VALUE, 
      null,
      null
      );
    
    devServiceScopeQueryResponseData.setItems(items);
    return devServiceScopeQueryResponseData;
  }

  /**
   * This and the next four fields echo the query. They are final and are assigned only in the
   * constructor, so build cannot change them.
   */
  private final boolean loadAll;

  private final int pageIndex;

  private final int pageSize;

  private final Map<String, Object> mapBean;

  private final Map<String, String> orderBy;

  /**
   * This and the next two counters default to 0 until build or their setters run.
   */
  private int pageCount;

  private long recordCount;

  private int currentItemCount;

  /**
   * Stays null until build or setItems runs. It holds the page's list itself, not a new list.
   */
  private List<DevServiceScopeModel> items;
  
  public DevServiceScopeQueryResponseData(
    boolean loadAll,
    int pageIndex,
    int pageSize,
    Map<String, Object> mapBean,
    Map<String, String> orderBy
    ) {
    this.loadAll = loadAll;
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
    this.mapBean = mapBean;
    this.orderBy = orderBy;
  }

  public boolean isLoadAll() {
    return loadAll;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public int getPageSize() {
    return pageSize;
  }
  
  public Map<String, Object> getMapBean() {
    return mapBean;
  }
  
  public Map<String, String> getOrderBy() {
    return orderBy;
  }

  /**
   * @return the pageCount
   */
  public int getPageCount() {
    return pageCount;
  }

  /**
   * @param pageCount the pageCount to set
   */
  @Override
  public void setPageCount(final int pageCount) {
    this.pageCount = pageCount;
  }

  /**
   * @return the recordCount
   */
  @Override
  public long getRecordCount() {
    return recordCount;
  }

  /**
   * @param recordCount the recordCount to set
   */
  @Override
  public void setRecordCount(final long recordCount) {
    this.recordCount = recordCount;
  }

  /**
   * @return the currentItemCount
   */
  public int getCurrentItemCount() {
    return currentItemCount;
  }

  /**
   * @param currentItemCount the currentItemCount to set
   */
  public void setCurrentItemCount(final int currentItemCount) {
    this.currentItemCount = currentItemCount;
  }

  /**
   * @return the list
   */
  @Override
  public List<DevServiceScopeModel> getItems() {
    return items;
  }

  /**
   * @param items the list to set
   */
  @Override
  public void setItems(final List<DevServiceScopeModel> items) {
    this.items = items;
  }

}
