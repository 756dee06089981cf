/*
 * Holds one page of an identity type query: the requested page index, page size, filter map and
 * ordering, followed by the resulting page count, total record count, item count on this page and
 * the IdentityType items. No constructor is declared, so every field starts at zero or null and is
 * set only through setters. Those setters store the given references rather than copies. A list of
 * raw maps can accompany the typed items.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.IdentityType;

import java.util.List;
import java.util.Map;

public class IdentityTypeQueryResponseData implements IApiQueryResponseData<IdentityType> {
	private static final long serialVersionUID = -1040805991699680824L;

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;

	/**
	 * The page count is an int but the record count below is a long, so only the total can exceed
	 * the int range.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<IdentityType> items;

	/**
	 * Uses raw Map elements, sits outside the overridden interface methods, and travels beside the
	 * typed items rather than replacing them.
	 */
	private List<Map> mapList;

	@Override
	public int getPageIndex() {
		return pageIndex;
	}
	@Override
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}
	@Override
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	@Override
	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}
	@Override
	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}
	@Override
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return recordCount;
	}
	@Override
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}
	@Override
	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<IdentityType> getItems() {
		return items;
	}
	@Override
	public void setItems(List<IdentityType> items) {
		this.items = items;
	}

	public List<Map> getMapList() {
		return mapList;
	}

	public void setMapList(List<Map> mapList) {
		this.mapList = mapList;
	}
}
