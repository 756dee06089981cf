/*
 * Wraps one page of ability statistics in two steps. of(request) copies the query's paging,
 * loadAll flag and maps into final fields, then build(page) copies the page's counts and rows into
 * the settable result fields. Only the result fields have setters, so the echoed request values
 * stay fixed after construction.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityStatisticalMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityStatisticalPage;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;
import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 基础能力统计的分页结果
 */
@Getter
public class DevAbilityStatisticalResponseData implements IApiQueryResponseData<DevAbilityStatisticalMode> {

	private static final long serialVersionUID = 3204751336400548269L;

	/**
	 * Set only in the constructor; Lombok names the generated getter isLoadAll because the field
	 * is a primitive boolean.
	 */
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
	private List<DevAbilityStatisticalMode> items;

	/**
	 * Example: a request with pageIndex 3 and pageSize 10 yields an object that reports 3 and 10
	 * unchanged. The constructor keeps whatever map objects the request hands it.
	 */
	public static DevAbilityStatisticalResponseData of(IApiQueryRequest request) {
		return new DevAbilityStatisticalResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
	}

	public DevAbilityStatisticalResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Copies the counts as given, without recomputing them from pageSize, and takes the rows from
	 * the page's getMode accessor.
	 */
	public DevAbilityStatisticalResponseData build(DevAbilityStatisticalPage page) {
		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		this.setItems(page.getMode());
		return this;
	}
}
