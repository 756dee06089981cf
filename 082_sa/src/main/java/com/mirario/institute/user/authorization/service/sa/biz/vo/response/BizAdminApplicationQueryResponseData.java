/*
 * Holds the reply body for a paged application query. It echoes the requested page, page size,
 * filters and sort order, plus the counts and items taken from a Spring Data Page. Callers use
 * of(request) first to fill the echoed criteria, then build(page) to fill the result fields.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminApplicationQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class BizAdminApplicationQueryResponseData
    implements IApiQueryResponseData<Application> {
  private static final long serialVersionUID = 8428215328272021261L;

  public BizAdminApplicationQueryResponseData() {}

  /**
   * Sets only the request-side fields; the count fields stay 0 and items stays null until build
   * runs.
   */
  public BizAdminApplicationQueryResponseData(int pageIndex, int pageSize,
      Map<String, Object> mapBean, Map<String, String> orderBy) {
    super();
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
    this.mapBean = mapBean;
    this.orderBy = orderBy;
  }

  /**
   * Reads every count from the Page. For example, 45 matching records at size 20 on the third page
   * (index 2) give currentItemCount 5, pageCount 3 and recordCount 45, and the items are those 5
   * entities. Returns this for chaining.
   */
  public BizAdminApplicationQueryResponseData build(Page<Application> page) {
    this.setCurrentItemCount(page.getNumberOfElements());
    this.setPageCount(page.getTotalPages());
    this.setRecordCount(page.getTotalElements());
    this.setItems(page.getContent());
    return this;
  }

  /**
   * The page index and size are copied unchanged, so their base (zero or one) is whatever the
   * request uses.
   */
  public static BizAdminApplicationQueryResponseData of(
      BizAdminApplicationQueryRequest applicationQueryRequest) {
    BizAdminApplicationQueryResponseData applicationQueryResponseData =
        new BizAdminApplicationQueryResponseData(applicationQueryRequest.getPageIndex(),
            applicationQueryRequest.getPageSize(), applicationQueryRequest.getMapBean(),
            applicationQueryRequest.getOrderBy());

    return applicationQueryResponseData;
  }

  // data.request - basic info
  private int pageIndex;
  private int pageSize;
  private Map<String, Object> mapBean;
  private Map<String, String> orderBy;

  // data.response - response info
  private int pageCount;
  /**
   * A long, matching Page.getTotalElements, because the total may exceed the int range that the
   * page counts use.
   */
  private long recordCount;
  /**
   * The number of items on this page, which can be smaller than pageSize on the last page.
   */
  private int currentItemCount;
  private List<Application> items;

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

  public int getPageCount() {
    return pageCount;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public long getRecordCount() {
    return recordCount;
  }

  public void setRecordCount(long recordCount) {
    this.recordCount = recordCount;
  }

  public int getCurrentItemCount() {
    return currentItemCount;
  }

  public void setCurrentItemCount(int currentItemCount) {
    this.currentItemCount = currentItemCount;
  }

  public List<Application> getItems() {
    return items;
  }

  public void setItems(List<Application> items) {
    this.items = items;
  }

}
