/*
 * Carries one page of scope trend results back to the admin client. of(request) first freezes the
 * request's loadAll flag, page index, page size, mapBean filters and orderBy into final fields.
 * build(page) then sets the counts and items from a DevScopeTrendsPage and returns this, so the
 * page data is filled in second.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevScopeTrendsModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevScopeTrendsPage;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * scope 趋势的分页结果
 */
@Getter
public class DevScopeTrendsResponseData implements IApiQueryResponseData<DevScopeTrendsModel> {

	private static final long serialVersionUID = 58889759289364991L;

	private final boolean loadAll;

	private final int pageIndex;

	private final int pageSize;

	private final Map<String, Object> mapBean;

	private final Map<String, String> orderBy;

	@Setter
	private int pageCount;

	@Setter
	private long recordCount;

	@Setter
	private int currentItemCount;

	@Setter
	private List<DevScopeTrendsModel> items;

	public static DevScopeTrendsResponseData of(IApiQueryRequest request) {
		return new DevScopeTrendsResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
	}

	/**
	 * The two maps are kept as the same references and are not copied.
	 */
	public DevScopeTrendsResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * The item list is page.getMode(), and the page, record and item counts are copied as they
	 * are; a page with no rows gives whatever those getters return.
	 */
	public DevScopeTrendsResponseData build(DevScopeTrendsPage page) {
		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		this.setItems(page.getMode());
		return this;
	}
}
