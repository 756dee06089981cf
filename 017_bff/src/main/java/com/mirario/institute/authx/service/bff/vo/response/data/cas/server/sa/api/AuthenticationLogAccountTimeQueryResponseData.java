/*
 * Carries one page of time-based per-account authentication log results, plus the paging inputs
 * that produced it. The four request values (page index, page size, filter map, ordering map) have
 * getters but no setters. They enter only through the four-argument constructor or through of. The
 * result values (page count, record total, item count, items) have setters and are filled in
 * afterwards.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogAccountTime;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountTimeQueryRequest;

import java.util.List;
import java.util.Map;

public class AuthenticationLogAccountTimeQueryResponseData
            implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;

	//分页参数
	private int pageIndex;

	//分页参数
	private int pageSize;

	//分页参数
	private Map<String,Object> mapBean;

	//分页参数
	private Map<String, String> orderBy;

	//查询结果参数 总页数
	private int pageCount;

	//查询结果参数 总条数
	private long recordCount;

	//查询结果参数 当前页数
	private int currentItemCount;

	//查询结果参数 当前页记录
	private List<AuthenticationLogAccountTime> items;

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

	public List<AuthenticationLogAccountTime> getItems() {
		return items;
	}

	public void setItems(final List<AuthenticationLogAccountTime> items) {
		this.items = items;
	}

	/**
	 * Sets only the request values; the result fields start at zero and null until their setters
	 * run.
	 */
	public AuthenticationLogAccountTimeQueryResponseData(int pageIndex, int pageSize,
			Map<String,Object> mapBean, Map<String, String> orderBy) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Copies the request's four paging values onto this instance, replacing any earlier ones, and
	 * returns the same instance so the call fits in one expression, e.g. new
	 * AuthenticationLogAccountTimeQueryResponseData().of(request). A null request throws
	 * NullPointerException at the first getter call.
	 */
	public AuthenticationLogAccountTimeQueryResponseData of(
			AuthenticationLogAccountTimeQueryRequest request) {
		this.pageIndex = request.getPageIndex();
		this.pageSize = request.getPageSize();
		this.mapBean = request.getMapBean();
		this.orderBy = request.getOrderBy();
		return this;
	}

	/**
	 * Leaves every field at its default, so the request getters return zero or null until of runs.
	 */
	public AuthenticationLogAccountTimeQueryResponseData() {
	}
}
