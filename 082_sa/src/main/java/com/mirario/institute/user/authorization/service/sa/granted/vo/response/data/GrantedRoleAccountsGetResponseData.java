/*
 * Builds a paged response for a role-accounts query in two steps. of copies the paging and filter
 * settings (loadAll, pageIndex, pageSize, mapBean) from the request. build then copies the result
 * figures (record count, account ids, page count, current item count) from a GrantedRoleAccounts
 * onto the same instance and returns it. The intended chain is of(request).build(result), so the
 * response echoes what was asked beside what was found.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccounts;
import com.mirario.institute.user.authorization.service.sa.granted.vo.request.GrantedRoleAccountsGetRequest;

import java.util.Map;

public class GrantedRoleAccountsGetResponseData extends GrantedRoleAccounts implements IApiResponseData {

	private static final long serialVersionUID = -2873867144806561610L;
	
	/**
	 * Every request value overwrites the field defaults. For example, a request with pageIndex 2
	 * and pageSize 50 yields a response reporting 2 and 50, whatever the query returned. A null
	 * request throws NullPointerException.
	 */
	public static GrantedRoleAccountsGetResponseData of(GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest) {
		GrantedRoleAccountsGetResponseData grantedRoleAccountsGetResponseData = new GrantedRoleAccountsGetResponseData();
		
		grantedRoleAccountsGetResponseData.setLoadAll(grantedRoleAccountsGetRequest.isLoadAll());
		
		grantedRoleAccountsGetResponseData.setPageIndex(grantedRoleAccountsGetRequest.getPageIndex());
		grantedRoleAccountsGetResponseData.setPageSize(grantedRoleAccountsGetRequest.getPageSize());
		
		grantedRoleAccountsGetResponseData.setMapBean(grantedRoleAccountsGetRequest.getMapBean());
		
		return grantedRoleAccountsGetResponseData;
	}
	
	/**
	 * Mutates and returns this, not a new object. It touches none of the paging fields set by of,
	 * so an instance built without of keeps pageIndex 0, pageSize 20, loadAll false and a null
	 * mapBean.
	 */
	public GrantedRoleAccountsGetResponseData build(GrantedRoleAccounts grantedRoleAccounts) {
		this.setRecordCount(grantedRoleAccounts.getRecordCount());
		this.setAccountIds(grantedRoleAccounts.getAccountIds());
		
		this.setPageCount(grantedRoleAccounts.getPageCount());
		this.setCurrentItemCount(grantedRoleAccounts.getCurrentItemCount());
		this.setRecordCount(grantedRoleAccounts.getRecordCount());
		
		return this;
	}

	private boolean loadAll;
	/**
	 * The defaults 0 and 20 only last until of runs, since of always overwrites both with the
	 * request's values.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	
	/**
	 * Receives the request's map by reference, so the request and the response share one map
	 * instance.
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
