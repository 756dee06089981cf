/*
 * Carries one page of developer accounts. of(request) fixes the paging inputs and the two request
 * maps in final fields. build(page) then fills the page count, record count, current item count
 * and rows, so both calls are needed before the object is complete.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModelPage;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 开发者账号的分页查询结果
 */
@Getter
public class DevAccountQueryResponseData implements IApiQueryResponseData<DevAccountModel> {

	private static final long serialVersionUID = 2043829829548148832L;

	/**
	 * Echoes whether the request asked for all records; it is final and has no setter.
	 */
	private final boolean loadAll;

	private final int pageIndex;

	private final int pageSize;

	private final Map<String, Object> mapBean;

	private final Map<String, String> orderBy;

	@Setter
	private int pageCount;

	/**
	 * A long, unlike the int page and item counts, so total records can exceed the int range.
	 */
	@Setter
	private long recordCount;

	@Setter
	private int currentItemCount;

	@Setter
	private List<DevAccountModel> items;

	/**
	 * Example: pageIndex 1 and pageSize 20 in the request come back as 1 and 20 exactly; nothing
	 * here clamps or validates them.
	 */
	public static DevAccountQueryResponseData of(IApiQueryRequest request) {
		return new DevAccountQueryResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
	}

	public DevAccountQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Reads the rows through getItems; the counts are copied as reported by the page, not derived
	 * here.
	 */
	public DevAccountQueryResponseData build(DevAccountModelPage page) {
		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		this.setItems(page.getItems());
		return this;
	}
}
