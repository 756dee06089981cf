/*
 * Builds the paged result of a DevAbility query. of(request) fixes the query side, which is
 * loadAll, pageIndex, pageSize, filter map and sort map, from a FrontDevAbilityQueryRequest into
 * final fields. build(devAbilityPage) adds pageCount, recordCount, currentItemCount and the item
 * list. Before build runs, the counts read 0 and items reads null, so of must be followed by
 * build.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityPage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAbilityQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;

import java.util.List;
import java.util.Map;

public class DevAbilityQueryResponseData implements IApiQueryResponseData<DevAbility> {

	private static final long serialVersionUID = -4603871009083529685L;

	/**
	 * The response echoes the request's paging. For example, pageIndex 1 and pageSize 50 are
	 * reported as 1 and 50.
	 */
	public static DevAbilityQueryResponseData of(FrontDevAbilityQueryRequest request) {
		return new DevAbilityQueryResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
	}
	
	/**
	 * Takes only the four result values from the page, and the query fields keep the request's
	 * values. It returns this for chaining.
	 */
	public DevAbilityQueryResponseData build(DevAbilityPage devAbilityPage) {
		this.setPageCount(devAbilityPage.getPageCount());
		this.setRecordCount(devAbilityPage.getRecordCount());
		this.setCurrentItemCount(devAbilityPage.getCurrentItemCount());
		this.setItems(devAbilityPage.getItems());
		return this;
	}
	
	/**
	 * The only place the final query fields are assigned.
	 */
	public DevAbilityQueryResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	
	private final boolean loadAll;
	@Override
	public boolean isLoadAll() {
		return loadAll;
	}
	
	private final int pageIndex;
	
	@Override
	public int getPageIndex() {
		return pageIndex;
	}
	private final int pageSize;
	
	@Override
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * The same map instance as the request's filter map, so a change to either shows in both.
	 */
	private final Map<String, Object> mapBean;
	
	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	/**
	 * Shared by reference with the request's sort map.
	 */
	private final Map<String, String> orderBy;
	
	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	/**
	 * Stays 0 until build or setPageCount runs.
	 */
	private int pageCount;
	
	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	/**
	 * A long, so totals beyond the int range still fit.
	 */
	private long recordCount;
	
	@Override
	public long getRecordCount() {
		return recordCount;
	}

	@Override
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}
	
	private int currentItemCount;
	
	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}

	@Override
	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}
	
	/**
	 * Holds the page's list reference directly and is null until filled.
	 */
	private List<DevAbility> items;

	@Override
	public List<DevAbility> getItems() {
		return items;
	}
	
	@Override
	public void setItems(List<DevAbility> items) {
		this.items = items;
	}
}
