/*
 * Wraps a page of grant operate-log records for the API response, pairing the query's own paging
 * and filter settings with the totals of the result. Building takes two steps: the static of reads
 * the settings from a PageApiRequest into a new instance, and build copies counts and content from
 * a Spring Data Page into that instance and returns it. Only the result-side fields have setters.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 权限操作日志查询业务响应数据对象。
 */
public class AuditGrantOperateLogResponseData implements IApiResponseData {

	private static final long serialVersionUID = -2940168743249923262L;

	/**
	 * Copied from the request by of and never changed afterwards, since no setters exist for them.
	 */
	private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditGrantOperateLog> items;
	
	private AuditGrantOperateLogResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
		Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * A null request fails here with NullPointerException, because its getters are called
	 * directly.
	 */
	public static AuditGrantOperateLogResponseData of(PageApiRequest pageApiRequest) {
		
        AuditGrantOperateLogResponseData configQueryResponse = new AuditGrantOperateLogResponseData(
        		pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(), pageApiRequest.getPageSize(), 
        		pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		return configQueryResponse;
	}
	
	/**
	 * Example: 23 matching records read with page size 10 give, on the last page, currentItemCount
	 * 3, pageCount 3 and recordCount 23. A null page throws on its first call, before any field
	 * changes.
	 */
	public AuditGrantOperateLogResponseData build(Page<AuditGrantOperateLog> page) {
		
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

	public List<AuditGrantOperateLog> getItems() {
		return items;
	}

	public void setItems(List<AuditGrantOperateLog> items) {
		this.items = items;
	}
}
