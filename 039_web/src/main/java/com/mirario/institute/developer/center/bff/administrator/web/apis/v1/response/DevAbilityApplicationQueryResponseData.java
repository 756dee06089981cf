/*
 * Builds a paged response of DevApplicationAbilityUsageModel rows. of(request) copies loadAll,
 * pageIndex, pageSize, filter and sort from a FrontDevAbilityApplicationQueryRequest into final
 * fields. build(page) adds the result counts and items from a DevApplicationAbilityUsagePage. The
 * query side is fixed at construction, while the result side reads 0 or null until build or the
 * setters run, so call of first and build after it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationAbilityUsageModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationAbilityUsagePage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAbilityApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

public class DevAbilityApplicationQueryResponseData implements IApiQueryResponseData<DevApplicationAbilityUsageModel> {

	private static final long serialVersionUID = -4603871009083529685L;

	/**
	 * Only this request type is accepted. The response repeats its paging: pageIndex 0 and
	 * pageSize 20 in the request come back as 0 and 20.
	 */
	public static DevAbilityApplicationQueryResponseData of(FrontDevAbilityApplicationQueryRequest request) {
		return new DevAbilityApplicationQueryResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
	}
	
	/**
	 * Sets pageCount, recordCount, currentItemCount and items from the page in that order and
	 * leaves the query fields untouched. It returns this for chaining.
	 */
	public DevAbilityApplicationQueryResponseData build(DevApplicationAbilityUsagePage page) {
		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		this.setItems(page.getItems());
		return this;
	}
	
	/**
	 * The only place the final query fields receive their values.
	 */
	public DevAbilityApplicationQueryResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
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
	 * Shared by reference with the request, not copied.
	 */
	private final Map<String, Object> mapBean;
	
	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	/**
	 * Also shared by reference with the request's sort map.
	 */
	private final Map<String, String> orderBy;
	
	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	/**
	 * 0 until filled from the page.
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
	 * Kept as a long so totals above the int range still fit.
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
	 * Null until build or setItems runs, and it holds the page's list itself.
	 */
	private List<DevApplicationAbilityUsageModel> items;

	@Override
	public List<DevApplicationAbilityUsageModel> getItems() {
		return items;
	}
	
	@Override
	public void setItems(List<DevApplicationAbilityUsageModel> items) {
		this.items = items;
	}
}
