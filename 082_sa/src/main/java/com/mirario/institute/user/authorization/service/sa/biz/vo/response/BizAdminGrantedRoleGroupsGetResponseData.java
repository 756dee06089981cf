/*
 * Holds the reply body for reading which groups hold a role. It mirrors the accounts version: it
 * extends GrantedRoleGroups for the group ids and page counts, and adds the echoed criteria and
 * the group details. Callers use of(request) to copy the criteria, then build with the grant
 * result and the matching groups.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.google.common.collect.Lists;
import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteGroup;
import com.mirario.institute.user.authorization.service.sa.biz.vo.request.BizAdminGrantedRoleGroupsGetRequest;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroups;

import java.util.List;
import java.util.Map;

public class BizAdminGrantedRoleGroupsGetResponseData extends GrantedRoleGroups implements IApiResponseData {
  private static final long serialVersionUID = 7578092057925378229L;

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
  private List<BizRemoteGroup> groups = Lists.newArrayList();

  /**
   * Copies only the request-side criteria; counts, ids and groups keep their defaults until build
   * is called.
   */
  public static BizAdminGrantedRoleGroupsGetResponseData of(
      BizAdminGrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest) {
    BizAdminGrantedRoleGroupsGetResponseData data = new BizAdminGrantedRoleGroupsGetResponseData();
    data.setLoadAll(grantedRoleGroupsGetRequest.isLoadAll());
    data.setPageIndex(grantedRoleGroupsGetRequest.getPageIndex());
    data.setPageSize(grantedRoleGroupsGetRequest.getPageSize());
    data.setMapBean(grantedRoleGroupsGetRequest.getMapBean());

    return data;
  }

  /**
   * The page, record and current-item counts and the group ids come from the grant result, while
   * the group details come from the separate list, so the two lists are not checked against each
   * other. Returns this for chaining.
   */
  public BizAdminGrantedRoleGroupsGetResponseData build(GrantedRoleGroups grantedRoleGroups,
      List<BizRemoteGroup> groups) {
    this.setPageCount(grantedRoleGroups.getPageCount());
    this.setRecordCount(grantedRoleGroups.getRecordCount());
    this.setCurrentItemCount(grantedRoleGroups.getCurrentItemCount());
    this.setGroupIds(grantedRoleGroups.getGroupIds());
    this.setGroups(groups);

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

  public List<BizRemoteGroup> getGroups() {
    return groups;
  }

  public void setGroups(List<BizRemoteGroup> groups) {
    this.groups = groups;
  }

}
