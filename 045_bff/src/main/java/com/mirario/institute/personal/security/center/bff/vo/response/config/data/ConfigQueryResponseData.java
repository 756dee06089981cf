/*
 * Carries one page of Config query results, along with paging and filter values, and exposes them
 * through the IApiQueryResponseData getters. pageCount, recordCount, currentItemCount and items
 * are filled through setters. pageIndex, pageSize, mapBean and orderBy are only read in this
 * class.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.personal.security.center.bff.entity.Config;

import java.util.List;
import java.util.Map;

public class ConfigQueryResponseData implements IApiQueryResponseData<Config> {

	private static final long serialVersionUID = -1040805991699680824L;

	@Override
	public int getPageIndex() {
		return this.pageIndex;
	}

	@Override
	public int getPageSize() {
		return this.pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return this.mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return this.orderBy;
	}

	@Override
	public int getPageCount() {
		return this.pageCount;
	}

	/**
	 * The page count is stored as given. No check ties it to recordCount or pageSize.
	 */
	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return this.recordCount;
	}

	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return this.currentItemCount;
	}

	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<Config> getItems() {
		return this.items;
	}

	public void setItems(final List<Config> items) {
		this.items = items;
	}

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	/**
	 * recordCount is a long, so a total beyond the int range still fits even though the per-page
	 * counts are int.
	 */
	private long recordCount;
	private int currentItemCount;
	private List<Config> items;
	
}
