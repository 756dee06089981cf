/*
 * Holds the response for a paged query of account-to-role-group assignments: the settings the
 * caller sent plus the page of AuditGrantedAccountRolegroup records found. The static of creates
 * it from a PageApiRequest. build then loads totals and records from a Spring Data Page and hands
 * back the same instance. Request settings are read-only after creation, but the result values can
 * also be set one by one.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 账户分配角色组查询业务响应数据对象。
 */
public class AuditGrantedAccountRolegroupResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1312795947014308218L;
	
	/**
	 * Maps are stored exactly as the request's getters return them; no copy is made here.
	 */
	private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditGrantedAccountRolegroup> items;
    
	private AuditGrantedAccountRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
		Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * No check is made on the request's values, so a negative index or a zero size passes through
	 * unchanged.
	 */
	public static AuditGrantedAccountRolegroupResponseData of(PageApiRequest pageApiRequest) {
		
        AuditGrantedAccountRolegroupResponseData configQueryResponse = new AuditGrantedAccountRolegroupResponseData(
        		pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(), pageApiRequest.getPageSize(), 
        		pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		return configQueryResponse;
	}
	
	/**
	 * With 45 records and page size 20, requesting the third page gives currentItemCount 5,
	 * pageCount 3 and recordCount 45.
	 */
	public AuditGrantedAccountRolegroupResponseData build(Page<AuditGrantedAccountRolegroup> page) {
		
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

	/**
	 * Each setter changes one value alone, so replacing items after build leaves currentItemCount
	 * at the old count unless it is set too.
	 */
	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<AuditGrantedAccountRolegroup> getItems() {
		return items;
	}

	public void setItems(List<AuditGrantedAccountRolegroup> items) {
		this.items = items;
	}
}
