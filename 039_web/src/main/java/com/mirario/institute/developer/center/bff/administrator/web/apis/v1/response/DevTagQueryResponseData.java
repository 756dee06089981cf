/*
 * Paged DevTag query result that sends the query parameters back together with one page of
 * DevServiceTagMode items. of(request) copies the request's loadAll flag, page index, page size,
 * filter map and ordering into final fields. build(page) then copies the page totals and items
 * from a DevServiceTagPage. Call them in that order: until build runs, the counts are zero and
 * items is null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTagMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTagPage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevTagQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class DevTagQueryResponseData implements IApiQueryResponseData<DevServiceTagMode> {

	private static final long serialVersionUID = -4603871009083529686L;

	/**
	 * The five echoed query fields are final and have no setters, so they can only be read,
	 * through the interface getters below.
	 */
	private final boolean loadAll;

	private final int pageIndex;

	private final int pageSize;

	/**
	 * The constructor stores the map reference it is given and does not copy it.
	 */
	private final Map<String, Object> mapBean;

	private final Map<String, String> orderBy;

	@Getter
	@Setter
	private int pageCount;

	@Getter
	@Setter
	private long recordCount;

	@Getter
	@Setter
	private int currentItemCount;

	@Getter
	@Setter
	private List<DevServiceTagMode> items;

	public static DevTagQueryResponseData of(FrontDevTagQueryRequest request) {
		return new DevTagQueryResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(),
				request.getMapBean(), request.getOrderBy());
	}

	/**
	 * Sets only the result fields; calling it again with another page replaces the earlier counts
	 * and item list.
	 */
	public DevTagQueryResponseData build(DevServiceTagPage page) {
		setPageCount(page.getPageCount());
		setRecordCount(page.getRecordCount());
		setCurrentItemCount(page.getCurrentItemCount());
		setItems(page.getItems());
		return this;
	}

	public DevTagQueryResponseData(final boolean loadAll, final int pageIndex, final int pageSize,
			final Map<String, Object> mapBean, final Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	@Override
	public boolean isLoadAll() {
		return loadAll;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

}
