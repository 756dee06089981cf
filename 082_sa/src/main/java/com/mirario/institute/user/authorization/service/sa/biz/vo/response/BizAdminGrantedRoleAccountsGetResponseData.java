/*
 * Holds the reply body for reading which accounts hold a role. It extends GrantedRoleAccounts, so
 * it carries the account ids and page counts itself, and adds the echoed request criteria and the
 * account details. Callers use of(request) to copy the criteria, then build with the grant result
 * and the matching accounts.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.google.common.collect.Lists;
import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteAccount;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminGrantedRoleAccountsGetRequest;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccounts;

import java.util.List;
import java.util.Map;

public class BizAdminGrantedRoleAccountsGetResponseData extends GrantedRoleAccounts implements IApiResponseData {

  private static final long serialVersionUID = 1415117874186171358L;

  /**
   * Echoed from the request; nothing in this class reads it to decide anything.
   */
  private boolean loadAll;
  /**
   * The defaults of 0 and 20 apply only when the object is created without of, which overwrites
   * both from the request.
   */
  private int pageIndex = 0;
  private int pageSize = 20;
  private Map<String, Object> mapBean;

  /**
   * Starts as an empty list so the field is not null before build; build replaces it with the
   * given list, even a null one.
   */
  private List<BizRemoteAccount> accounts = Lists.newArrayList();

  /**
   * Copies only the request-side criteria; counts, ids and accounts keep their defaults until
   * build is called.
   */
  public static BizAdminGrantedRoleAccountsGetResponseData of(
      BizAdminGrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest) {
    BizAdminGrantedRoleAccountsGetResponseData data = new BizAdminGrantedRoleAccountsGetResponseData();
    data.setLoadAll(grantedRoleAccountsGetRequest.isLoadAll());
    data.setPageIndex(grantedRoleAccountsGetRequest.getPageIndex());
    data.setPageSize(grantedRoleAccountsGetRequest.getPageSize());
    data.setMapBean(grantedRoleAccountsGetRequest.getMapBean());

    return data;
  }

  /**
   * The record, page and current-item counts and the account ids come from the grant result, while
   * the account details come from the separate list, so the two lists are not checked against each
   * other. Returns this for chaining.
   */
  public BizAdminGrantedRoleAccountsGetResponseData build(GrantedRoleAccounts grantedRoleAccounts,
      List<BizRemoteAccount> accounts) {
    this.setRecordCount(grantedRoleAccounts.getRecordCount());
    this.setPageCount(grantedRoleAccounts.getPageCount());
    this.setCurrentItemCount(grantedRoleAccounts.getCurrentItemCount());
    this.setAccountIds(grantedRoleAccounts.getAccountIds());
    this.setAccounts(accounts);

    return this;
  }

  public boolean isLoadAll() {
    return loadAll;
  }

  public void setLoadAll(boolean loadAll) {
    this.loadAll = loadAll;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public Map<String, Object> getMapBean() {
    return mapBean;
  }

  public void setMapBean(Map<String, Object> mapBean) {
    this.mapBean = mapBean;
  }

  public List<BizRemoteAccount> getAccounts() {
    return accounts;
  }

  public void setAccounts(List<BizRemoteAccount> accounts) {
    this.accounts = accounts;
  }

}
