/*
 * Carries one page of operate-log confirmation records back to the caller together with the paging
 * and filter settings of the query that produced it. A caller first uses of to copy the request's
 * load-all flag, page index, page size, filter map and sort map. It then hands the query's Spring
 * Data Page to build, which fills in the totals and records and returns the same object for
 * chaining. The request-side values have only getters, so they stay as copied, while the
 * result-side values also have setters.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantOperateLogConfirm;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 权限操作日志确认信息查询业务响应数据对象。
 */
public class AuditGrantOperateLogConfirmResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1312795947014308218L;
	
	/**
	 * Request settings echoed to the caller and set once by of; the two maps are kept as the
	 * request returned them, and no copy is made here.
	 */
	private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    /**
     * Result side; until build or a setter runs these hold Java defaults, so an unbuilt response
     * reports 0 pages, 0 records and null items.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AuditGrantOperateLogConfirm> items;
    
	private AuditGrantOperateLogConfirmResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
		Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static AuditGrantOperateLogConfirmResponseData of(PageApiRequest pageApiRequest) {
		
        AuditGrantOperateLogConfirmResponseData configQueryResponse = new AuditGrantOperateLogConfirmResponseData(
        		pageApiRequest.isLoadAll(), pageApiRequest.getPageIndex(), pageApiRequest.getPageSize(), 
        		pageApiRequest.getMapBean(), pageApiRequest.getOrderBy());
		return configQueryResponse;
	}
	
	public AuditGrantOperateLogConfirmResponseData build(Page<AuditGrantOperateLogConfirm> page) {
		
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

	public List<AuditGrantOperateLogConfirm> getItems() {
		return items;
	}

	public void setItems(List<AuditGrantOperateLogConfirm> items) {
		this.items = items;
	}
}
