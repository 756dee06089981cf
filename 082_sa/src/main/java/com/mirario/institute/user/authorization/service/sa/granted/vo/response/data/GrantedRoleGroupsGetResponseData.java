/*
 * Builds a paged response for a role-groups query. of takes the loadAll flag, page index, page
 * size and mapBean from the request. build then copies page count, record count, current item
 * count and group ids from a GrantedRoleGroups result onto the same instance. Callers chain
 * of(request).build(result), so the response reports the requested page alongside the found data.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroups;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedRoleGroupsGetRequest;

import java.util.Map;

public class GrantedRoleGroupsGetResponseData extends GrantedRoleGroups implements IApiResponseData {

	private static final long serialVersionUID = -2873867144806561610L;
	
	/**
	 * Request values always replace the field defaults. For example, pageIndex 3 and pageSize 10
	 * on the request appear as 3 and 10 on the response. Passing null throws NullPointerException.
	 */
	public static GrantedRoleGroupsGetResponseData of(GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest) {
		GrantedRoleGroupsGetResponseData grantedRoleGroupsGetResponseData = new GrantedRoleGroupsGetResponseData();
		
		grantedRoleGroupsGetResponseData.setLoadAll(grantedRoleGroupsGetRequest.isLoadAll());
		
		grantedRoleGroupsGetResponseData.setPageIndex(grantedRoleGroupsGetRequest.getPageIndex());
		grantedRoleGroupsGetResponseData.setPageSize(grantedRoleGroupsGetRequest.getPageSize());
		
		grantedRoleGroupsGetResponseData.setMapBean(grantedRoleGroupsGetRequest.getMapBean());
		
		return grantedRoleGroupsGetResponseData;
	}
	
	/**
	 * Returns this after mutation, not a copy. It leaves the paging fields alone, so calling build
	 * without a prior of keeps pageIndex 0, pageSize 20, loadAll false and a null mapBean.
	 */
	public GrantedRoleGroupsGetResponseData build(GrantedRoleGroups grantedRoleGroups) {
		this.setPageCount(grantedRoleGroups.getPageCount());
		this.setRecordCount(grantedRoleGroups.getRecordCount());
		this.setCurrentItemCount(grantedRoleGroups.getCurrentItemCount());
		
		this.setGroupIds(grantedRoleGroups.getGroupIds());
		
		return this;
	}
	
	private boolean loadAll;
	/**
	 * These defaults apply only until of runs, because of overwrites both fields with the
	 * request's values.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	
	/**
	 * Taken by reference from the request, so both objects share one map.
	 */
	private Map<String, Object> mapBean;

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

}
