/*
 * Builds the paged result of an Account query in two steps. The static of factory takes loadAll,
 * page index, page size, filter map and sort map from an IApiQueryRequest. build then sets the
 * counts and items from a Spring Data Page and returns the same object. The order is fixed because
 * the constructor is private; before build runs, the counts are 0 and items is null.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Account;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class AccountQueryResponseData implements IApiQueryResponseData<Account> {

  private static final long serialVersionUID = 3949426339318397970L;

  private boolean loadAll;

  private int pageIndex;

  private int pageSize;

  private Map<String, Object> mapBean;

  /**
   * Declared as a plain Map, though it keeps the exact instance the request returned, so the
   * ordering of a LinkedHashMap is preserved.
   */
  private Map<String, String> orderBy;

  private int pageCount;

  private long recordCount;

  private int currentItemCount;

  private List<Account> items;

  /**
   * Private, so instances come only from of; the counts and items keep their default values until
   * build runs.
   */
  private AccountQueryResponseData(boolean loadAll, int pageIndex, int pageSize,
      Map<String, Object> mapBean, Map<String, String> orderBy) {
    this.loadAll = loadAll;
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
    // Keeps the request's map references rather than copies, so later edits to those maps are
    // visible here.
    this.mapBean = mapBean;
    this.orderBy = orderBy;
  }

  public static AccountQueryResponseData of(IApiQueryRequest queryRequest) {
    AccountQueryResponseData configQueryResponse = new AccountQueryResponseData(
        queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(),
        queryRequest.getMapBean(), queryRequest.getOrderBy());
    return configQueryResponse;
  }

  /**
   * Takes the counts from the page. For example, with a Page of size 20 over 45 records, the third
   * page yields currentItemCount 5, pageCount 3 and recordCount 45. Changes and returns this
   * object so it chains after of.
   */
  public AccountQueryResponseData build(Page<Account> page) {
    this.currentItemCount = page.getNumberOfElements();
    this.pageCount = page.getTotalPages();
    this.recordCount = page.getTotalElements();
    this.items = page.getContent();
    return this;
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

  public int getPageCount() {
    return pageCount;
  }

  public void setPageCount(final int pageCount) {
    this.pageCount = pageCount;
  }

  public long getRecordCount() {
    return recordCount;
  }

  public void setRecordCount(final long recordCount) {
    this.recordCount = recordCount;
  }

  public int getCurrentItemCount() {
    return currentItemCount;
  }

  public void setCurrentItemCount(final int currentItemCount) {
    this.currentItemCount = currentItemCount;
  }

  public List<Account> getItems() {
    return items;
  }

  public void setItems(final List<Account> items) {
    this.items = items;
  }


}
