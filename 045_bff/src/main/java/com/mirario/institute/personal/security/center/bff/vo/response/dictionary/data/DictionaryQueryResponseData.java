/*
 * Carries one page of Dictionary query results and exposes them through the IApiQueryResponseData
 * getters. Every field here has a public setter, so the caller can fill the paging and filter
 * values, the totals and the items in any order. mapList sits beside items as an extra list
 * outside the interface getters.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.personal.security.center.bff.entity.Dictionary;

import java.util.List;
import java.util.Map;

public class DictionaryQueryResponseData implements IApiQueryResponseData<Dictionary> {
	
	private static final long serialVersionUID = 1060929629691089412L;

	@Override
	public int getPageIndex() {
		return this.pageIndex;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return this.mapBean;
	}

	/**
	 * Stores the map reference as given, so later changes to the caller's map show through
	 * getMapBean.
	 */
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return this.orderBy;
	}

	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int getPageCount() {
		return this.pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return this.recordCount;
	}

	/**
	 * recordCount is a long while pageCount and currentItemCount are int, so the total may exceed
	 * the int range even when a single page cannot.
	 */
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
	public List<Dictionary> getItems() {
		return this.items;
	}

	public void setItems(final List<Dictionary> items) {
		this.items = items;
	}

	/**
	 * Returns a raw List of Map whose entries have no declared key or value types. It is not among
	 * the interface getters and is filled only through setMapList.
	 */
	public List<Map> getMapList() {
		return this.mapList;
	}

	public void setMapList(final List<Map> mapList) {
		this.mapList = mapList;
	}

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<Dictionary> items;
	private List<Map> mapList;

}
