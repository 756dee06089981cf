/*
 * Returns one page of role-to-role-group grant operation log records together with the settings of
 * the query that fetched them. The constructor is private, so callers outside the class go through
 * of. of copies the load-all flag, page index, page size, filter map and sort map from a
 * PageApiRequest. build then reads element count, total pages, total elements and content from a
 * Spring Data Page into the result fields and returns this, giving the chained form
 * of(request).build(page).
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRoleBelongRolegroupGrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 角色分配角色组操作日志查询业务响应数据对象。
 */
public class AuditRoleBelongRolegroupGrantOperateLogResponseData implements IApiResponseData {

	private static final long serialVersionUID = 9101967242064418844L;

	/**
	 * Copied by of and exposed only through getters, so they keep the request's values for the
	 * life of the object.
	 */
	private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    /**
     * Left at 0 and null until build or a setter assigns them.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditRoleBelongRolegroupGrantOperateLog> items;
    
	private AuditRoleBelongRolegroupGrantOperateLogResponseData(boolean loadAll, int pageIndex, int pageSize,
		Map<String, Object> mapBean, Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static AuditRoleBelongRolegroupGrantOperateLogResponseData of(PageApiRequest pageApiRequest) {
		
		AuditRoleBelongRolegroupGrantOperateLogResponseData configQueryResponse = new AuditRoleBelongRolegroupGrantOperateLogResponseData(
        		pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(), pageApiRequest.getPageSize(), 
        		pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		return configQueryResponse;
	}
	
	/**
	 * Example: 12 records at page size 5 make pageCount 3 and recordCount 12, and the third page
	 * sets currentItemCount 2. Passing null throws at the first line and leaves the object
	 * unchanged.
	 */
	public AuditRoleBelongRolegroupGrantOperateLogResponseData build(Page<AuditRoleBelongRolegroupGrantOperateLog> page) {
		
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

	public List<AuditRoleBelongRolegroupGrantOperateLog> getItems() {
		return items;
	}

	public void setItems(List<AuditRoleBelongRolegroupGrantOperateLog> items) {
		this.items = items;
	}
}
