package com.mirario.institute.poa.domain;

/**
 * One page of a listing: pageNo counts from 1; start and end are the zero-based first and last
 * (inclusive) row indexes of the page.
 */
public class PageQuery {
  private int pageNo = 1;
  private int pageSize = 10;

  public PageQuery() {
  }

  public PageQuery(int pageNo, int pageSize) {
    this.pageNo = pageNo;
    this.pageSize = pageSize;
  }

  public int getPageNo() {
    return pageNo;
  }

  public void setPageNo(int pageNo) {
    this.pageNo = pageNo;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public int getStart() {
    return (pageNo - 1) * pageSize;
  }

  public int getEnd() {
    return getStart() + pageSize - 1;
  }
}
