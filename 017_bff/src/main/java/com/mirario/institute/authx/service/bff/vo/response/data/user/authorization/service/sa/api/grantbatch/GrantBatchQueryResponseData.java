/*
 * Paged response payload for GrantBatch entities that fulfils IApiQueryResponseData<GrantBatch>
 * through plain getters and setters. It holds the request's loadAll flag, page index, page size,
 * filter map and sort map next to the result's page count, record count, current item count and
 * item list. Every value is set by the caller after construction, and no method keeps the counts
 * consistent with the items.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch.GrantBatch;

import java.util.List;
import java.util.Map;

public class GrantBatchQueryResponseData implements IApiQueryResponseData<GrantBatch> {
	
	private static final long serialVersionUID = 1743710113546156602L;
	
	public GrantBatchQueryResponseData() {
		
	}
	
	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
	}
	
	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	@Override
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	@Override
	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return recordCount;
	}

	@Override
	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}

	@Override
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}


	@Override
	public List<GrantBatch> getItems() {
		return items;
	}

	@Override
	public void setItems(final List<GrantBatch> items) {
		this.items = items;
	}
	
	/**
	 * Defaults on a fresh instance: false, 0 and null for the request fields and 0 for the totals.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	/**
	 * Begins as an empty list so getItems never yields null unless setItems is passed null; the
	 * list passed to setItems is stored directly.
	 */
	private List<GrantBatch> items = Lists.newArrayList();
}
