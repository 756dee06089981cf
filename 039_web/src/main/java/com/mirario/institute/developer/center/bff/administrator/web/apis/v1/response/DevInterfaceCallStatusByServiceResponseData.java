/*
 * Gives one page of interface-call status grouped by service. of(request) captures the caller's
 * paging values and both maps as final fields, and build(page) fills the four result fields from
 * the page. Construction and build must both run for a complete object, since the result fields
 * start at zero and null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByServiceMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByServicePage;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 按服务的接口调用情况分页结果
 */
@Getter
public class DevInterfaceCallStatusByServiceResponseData implements IApiQueryResponseData<DevInterfaceCallStatusByServiceMode> {

	private static final long serialVersionUID = 3773169744290266300L;

	/**
	 * Final and set once by the constructor, as are pageIndex, pageSize, mapBean and orderBy.
	 */
	private final boolean loadAll;

	private final int pageIndex;

	private final int pageSize;

	private final Map<String, Object> mapBean;

	private final Map<String, String> orderBy;

	/**
	 * Setter-backed result fields are filled only by build or by direct setter calls.
	 */
	@Setter
	private int pageCount;

	@Setter
	private long recordCount;

	@Setter
	private int currentItemCount;

	@Setter
	private List<DevInterfaceCallStatusByServiceMode> items;

	/**
	 * Example: a request with pageIndex 5 and pageSize 25 yields 5 and 25 in this object
	 * unchanged, even if the page holds fewer rows.
	 */
	public static DevInterfaceCallStatusByServiceResponseData of(IApiQueryRequest request) {
		return new DevInterfaceCallStatusByServiceResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
	}

	public DevInterfaceCallStatusByServiceResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Reads the rows through the page's getMode accessor; the counts are copied without
	 * recomputation.
	 */
	public DevInterfaceCallStatusByServiceResponseData build(DevInterfaceCallStatusByServicePage page) {
		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		this.setItems(page.getMode());
		return this;
	}
}
