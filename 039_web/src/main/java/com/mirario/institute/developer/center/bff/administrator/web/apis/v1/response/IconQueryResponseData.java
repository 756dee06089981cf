/*
 * Paged icon query result that pairs the parameters of the incoming FrontIconQueryRequest with one
 * page of IconModel items. of(request) fixes loadAll, pageIndex, pageSize, the filter map and the
 * ordering in final fields. build(page) then takes pageCount, recordCount, currentItemCount and
 * items from an IconModelPage. Before build runs, the counts read zero and items reads null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModelPage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontIconQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class IconQueryResponseData implements IApiQueryResponseData<IconModel> {

	private static final long serialVersionUID = -8015543174959841085L;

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
	private List<IconModel> items;

	public static IconQueryResponseData of(FrontIconQueryRequest request) {
		return new IconQueryResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(),
				request.getMapBean(), request.getOrderBy());
	}

	/**
	 * Each call overwrites the four result fields, so only the most recent page's values remain.
	 */
	public IconQueryResponseData build(IconModelPage page) {
		setPageCount(page.getPageCount());
		setRecordCount(page.getRecordCount());
		setCurrentItemCount(page.getCurrentItemCount());
		setItems(page.getItems());
		return this;
	}

	public IconQueryResponseData(final boolean loadAll, final int pageIndex, final int pageSize,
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
