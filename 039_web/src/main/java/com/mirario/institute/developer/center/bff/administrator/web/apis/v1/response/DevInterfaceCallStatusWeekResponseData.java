/*
 * Carries one page of weekly interface-call status. Building takes two steps: of(request) fixes
 * the paging values and request maps in final fields, and build(page) sets the counts and rows.
 * Before build the counts read zero and the row list is null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusModeWeekMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusModeWeekPage;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 近一周接口调用情况的分页结果
 */
@Getter
public class DevInterfaceCallStatusWeekResponseData implements IApiQueryResponseData<DevInterfaceCallStatusModeWeekMode> {

	private static final long serialVersionUID = 2958165665793354396L;

	private final boolean loadAll;

	private final int pageIndex;

	private final int pageSize;

	private final Map<String, Object> mapBean;

	private final Map<String, String> orderBy;

	/**
	 * Filled from the page by build; this class never computes it from recordCount and pageSize.
	 */
	@Setter
	private int pageCount;

	@Setter
	private long recordCount;

	@Setter
	private int currentItemCount;

	@Setter
	private List<DevInterfaceCallStatusModeWeekMode> items;

	/**
	 * Example: pageSize 7 and pageIndex 1 in the request come back as 7 and 1, copied one to one.
	 */
	public static DevInterfaceCallStatusWeekResponseData of(IApiQueryRequest request) {
		return new DevInterfaceCallStatusWeekResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
	}

	public DevInterfaceCallStatusWeekResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Takes the rows from the page's getMode accessor and returns this for chaining after of.
	 */
	public DevInterfaceCallStatusWeekResponseData build(DevInterfaceCallStatusModeWeekPage page) {
		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		this.setItems(page.getMode());
		return this;
	}
}
