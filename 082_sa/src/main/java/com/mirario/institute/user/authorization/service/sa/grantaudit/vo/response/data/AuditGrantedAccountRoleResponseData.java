/*
 * Returns a page of account-role assignment records, with the paging and filter settings of the
 * request that asked for them. Outside the class, of is the only way to create an instance because
 * the constructor is private. It copies the request's load-all flag, page index, page size, filter
 * map and sort map. build then takes the Page of AuditGrantedAccountRole rows, records its element
 * count, page total and record total, and keeps its content list as items.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 账户分配角色查询业务响应数据对象。
 */
public class AuditGrantedAccountRoleResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1312795947014308218L;
	
	private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    /**
     * Filled by build from the Page; before that they are 0, 0, 0 and null.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditGrantedAccountRole> items;
    
	private AuditGrantedAccountRoleResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
		Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static AuditGrantedAccountRoleResponseData of(PageApiRequest pageApiRequest) {
		
        // Each value is read once at creation, so later changes to the request's primitive
        // settings do not reach this object.
        AuditGrantedAccountRoleResponseData configQueryResponse = new AuditGrantedAccountRoleResponseData(
        		pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(), pageApiRequest.getPageSize(), 
        		pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		return configQueryResponse;
	}
	
	/**
	 * Returns this rather than a new object, so of(request).build(page) yields one fully filled
	 * response; calling build again replaces all four result values.
	 */
	public AuditGrantedAccountRoleResponseData build(Page<AuditGrantedAccountRole> page) {
		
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

	public List<AuditGrantedAccountRole> getItems() {
		return items;
	}

	public void setItems(List<AuditGrantedAccountRole> items) {
		this.items = items;
	}
}
