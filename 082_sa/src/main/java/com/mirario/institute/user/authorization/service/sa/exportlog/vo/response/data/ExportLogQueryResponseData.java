/*
 * Holds one page of ExportLog query results for the API. of copies the request's load-all flag,
 * page index, page size, filter map and ordering map into a new instance. build then fills the
 * page count, total record count, item count and item list from a Spring Data Page and returns the
 * same object, so the calls chain as of(request).build(page). Afterwards the request fields can
 * only be read, while the result fields also have setters.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.exportlog.entity.ExportLog;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class ExportLogQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7111360347004782400L;

	/**
	 * Echo of the request, set only by the constructor that of calls.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	/**
	 * Result fields stay at 0 and null until build or the setters run.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<ExportLog> items;
	
	private ExportLogQueryResponseData() {
		super();
	}
	
	private ExportLogQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	
	/**
	 * For 45 matching records at page size 20, getTotalPages gives 3 and getTotalElements gives
	 * 45. On the third page getNumberOfElements gives 5, and items holds those 5 records.
	 */
	public ExportLogQueryResponseData build(Page<ExportLog> data) {
		this.pageCount = data.getTotalPages();
		this.recordCount = data.getTotalElements();
		this.currentItemCount = data.getNumberOfElements();
		this.items = data.getContent();
		return this;
	}

	// static factory constructor
	public static ExportLogQueryResponseData of(PageApiRequest request) {
		ExportLogQueryResponseData responseData = new ExportLogQueryResponseData(
				request.isLoadAll(),
				request.getPageIndex(), 
				request.getPageSize(), 
				request.getMapBean(),
				request.getOrderBy());
		return responseData;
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

	public List<ExportLog> getItems() {
		return items;
	}

	public void setItems(List<ExportLog> items) {
		this.items = items;
	}
	
	
}
