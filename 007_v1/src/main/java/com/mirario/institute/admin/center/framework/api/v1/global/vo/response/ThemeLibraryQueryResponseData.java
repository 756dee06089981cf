/*
 * Sends one page of ThemeLibrary query results to the client, together with the settings of the
 * request that produced it. Use takes two steps: of records the request, and build then adds the
 * Spring Data Page results. Skipping build leaves the counts at zero and items null.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 负责构造客户端返回对象
 *
 */
public class ThemeLibraryQueryResponseData implements IApiQueryResponseData<ThemeLibrary> {

	private static final long serialVersionUID = -8095453530073391484L;

	/**
	 * Copied from the request in of and never changed afterwards, since only getters exist. The
	 * map fields share the request's map objects.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;

	/**
	 * Set from the Page in build, and open to change through their setters.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;

	private List<ThemeLibrary> items;

	private ThemeLibraryQueryResponseData(boolean loadAll, int pageIndex, int pageSize,
			Map<String, Object> mapBean, Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Reads the load-all flag, page index, page size, filter map and sort map from the request.
	 * Nothing is checked, so a null request throws NullPointerException here.
	 */
	public static ThemeLibraryQueryResponseData of(IApiQueryRequest queryRequest) {
		ThemeLibraryQueryResponseData configQueryResponse = new ThemeLibraryQueryResponseData(
				queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(),
				queryRequest.getMapBean(), queryRequest.getOrderBy());

		return configQueryResponse;
	}

	/**
	 * Copies the four page values and returns this, so of and build can be chained. For example, 7
	 * rows at page size 10 give currentItemCount 7, pageCount 1, recordCount 7.
	 */
	public ThemeLibraryQueryResponseData build(Page<ThemeLibrary> page) {
		this.currentItemCount = page.getNumberOfElements();
		this.pageCount = page.getTotalPages();
		this.recordCount = page.getTotalElements();
		this.items = page.getContent();

		return this;
	}

	public boolean isLoadAll() {
		return loadAll;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<ThemeLibrary> getItems() {
		return items;
	}

	public void setItems(final List<ThemeLibrary> items) {
		this.items = items;
	}

}
