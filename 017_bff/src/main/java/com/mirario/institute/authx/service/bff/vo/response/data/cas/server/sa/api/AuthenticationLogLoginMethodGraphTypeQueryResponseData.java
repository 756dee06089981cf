/*
 * Carries one page of login-method statistics for authentication logs, plus the paging inputs that
 * produced it. Request values (page index, page size, filter map, ordering map) have no setters.
 * They enter through the four-argument constructor or through of, which reads them from a
 * login-method graph time query request. Result values are set afterwards. Each item is an untyped
 * map, so the shape of a row is set by whatever code fills the list, not by this class.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogLoginMethodGraphTimeQueryRequest;

import java.util.List;
import java.util.Map;

//统计登录方式的分页模型
public class AuthenticationLogLoginMethodGraphTypeQueryResponseData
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
	private List<Map> items;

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

	public List<Map> getItems() {
		return items;
	}

	/**
	 * Rows are raw maps with no key or value types, so readers cast each entry themselves.
	 */
	public void setItems(final List<Map> items) {
		this.items = items;
	}

	public AuthenticationLogLoginMethodGraphTypeQueryResponseData(int pageIndex, int pageSize,
			Map<String,Object> mapBean, Map<String, String> orderBy) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Overwrites this instance's four request values from the request and returns this same
	 * instance, not a new one.
	 */
	public AuthenticationLogLoginMethodGraphTypeQueryResponseData of(
			AuthenticationLogLoginMethodGraphTimeQueryRequest request) {
		this.pageIndex = request.getPageIndex();
		this.pageSize = request.getPageSize();
		this.mapBean = request.getMapBean();
		this.orderBy = request.getOrderBy();
		return this;
	}

	public AuthenticationLogLoginMethodGraphTypeQueryResponseData() {
	}
}
