/*
 * Paged query result holding a list of Biz items. IApiQueryResponseData supplies the results
 * through the four overridden setters: page count, record count, current item count and items.
 * loadAll, pageIndex, pageSize, mapBean and orderBy have getters but no setters here, so they read
 * as false, 0 or null unless set some other way.
 */
package com.mirario.institute.backend.admin.bff.api.v1.vo.biz.response.data;

import com.mirario.institute.backend.admin.bff.api.v1.model.biz.Biz;
import com.mirario.institute.backend.common.framework.vo.response.data.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

public class BizQueryResponseData implements IApiQueryResponseData<Biz> {
	private static final long serialVersionUID = -380945463584664943L;

	private boolean loadAll;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;

	private int pageCount;

	/**
	 * A long, unlike the int page and item counts, so the total can exceed the int range while a
	 * single page cannot.
	 */
	private long recordCount;

	private int currentItemCount;

	/**
	 * Stored by reference without copying; null stays null and is not turned into an empty list.
	 */
	private List<Biz> items;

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

	@Override
	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return recordCount;
	}

	@Override
	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	@Override
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<Biz> getItems() {
		return items;
	}

	@Override
	public void setItems(final List<Biz> items) {
		this.items = items;
	}

}
