/*
 * Carries a paged Biz query result back to the caller. The static factory echoes the request's
 * load-all flag, page index and size, filter map and ordering. Then build fills the page totals
 * and item list from a Spring Data Page. Callers must call of first and build after the query
 * runs. Until build runs, the counts stay zero and items stays null. The setters let result fields
 * be overwritten afterwards.
 */
package com.mirario.institute.backend.biz.api.vo.response;

import com.mirario.institute.backend.biz.api.vo.request.BizQueryRequest;
import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.backend.common.framework.vo.response.data.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * <p> 系统名称: 标准业务模型 </p>
 * <p> 功能描述: 返回结果（查询响应） </p>
 *
 */

public class BizQueryResponseData implements IApiQueryResponseData<Biz> {

	private static final long serialVersionUID = 5706417972093485886L;

	private boolean        loadAll;
	private int              pageIndex;
	private int              pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int              pageCount;
	private long              recordCount;
	private int              currentItemCount;
	private List<Biz>         items;

	
	/**
	 * Sets only the echoed request fields; the four result fields keep their Java defaults until
	 * build or a setter sets them.
	 */
	private BizQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Stores whatever the request getters return, with no copying or null checks here.
	 */
	public static BizQueryResponseData of(BizQueryRequest queryRequest) {
		BizQueryResponseData data = new BizQueryResponseData(
				queryRequest.isLoadAll(),
				queryRequest.getPageIndex(), queryRequest.getPageSize(),
				queryRequest.getMapBean(),
				queryRequest.getOrderBy()
				);
		return data;
	}
	
	/**
	 * Overwrites all four result fields from the page and returns this, so it chains as
	 * of(request).build(page). Example: the last page of 25 records at page size 10 gives
	 * currentItemCount 5, pageCount 3 and recordCount 25.
	 */
	public BizQueryResponseData build(Page<Biz> page){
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

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return recordCount;
	}
	
	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}
	
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}


	public List<Biz> getItems() {
		return items;
	}
	
	public void setItems(final List<Biz> items) {
		this.items = items;
	}

}
