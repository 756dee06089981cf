/*
 * Serves as the response payload for a paged query of manually granted account roles, carrying
 * both the query settings and one page of AuditManGrantedAccountRole records. of turns a request
 * into an instance by copying its paging flag, index, size, filter map and sort map. build then
 * applies the query's Spring Data Page, setting the totals and items and returning the same
 * instance so both calls can be chained.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditManGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 账户手动分配角色查询业务响应数据对象。
 */
public class AuditManGrantedAccountRoleResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1312795947014308218L;
	
	/**
	 * Request side, read-only after of.
	 */
	private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    /**
     * Result side, written together by build or one at a time by the setters; unset values stay 0
     * or null.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditManGrantedAccountRole> items;
    
	private AuditManGrantedAccountRoleResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
		Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static AuditManGrantedAccountRoleResponseData of(PageApiRequest pageApiRequest) {
		
        AuditManGrantedAccountRoleResponseData configQueryResponse = new AuditManGrantedAccountRoleResponseData(
        		pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(), pageApiRequest.getPageSize(), 
        		pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		return configQueryResponse;
	}
	
	/**
	 * For 100 records at page size 25, any full page gives currentItemCount 25, pageCount 4 and
	 * recordCount 100; the counts come from the Page, not from the stored pageSize.
	 */
	public AuditManGrantedAccountRoleResponseData build(Page<AuditManGrantedAccountRole> page) {
		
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

	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<AuditManGrantedAccountRole> getItems() {
		return items;
	}

	public void setItems(List<AuditManGrantedAccountRole> items) {
		this.items = items;
	}
}
