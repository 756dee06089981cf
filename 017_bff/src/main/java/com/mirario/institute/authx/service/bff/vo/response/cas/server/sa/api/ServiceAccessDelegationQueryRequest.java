/*
 * Carries the paging input for a delegation lookup: a zero-based page number defaulting to 0, a
 * page size defaulting to 20, and a map of other filter values. It holds no ordering map and
 * implements IApiRequest rather than IApiQueryRequest.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * ServiceAccessDelegationQueryRequest
 *
 */
public class ServiceAccessDelegationQueryRequest implements IApiRequest {

	private static final long serialVersionUID = -8203151895605392176L;

	/**
	 * 用于get请求; 页号, 从0开始
	 */
	private int pageIndex = 0;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 用于get请求; 页面尺寸
	 */
	private int pageSize = 20;

	/**
	 * 用于传递非分页查询参数
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	/**
	 * Stores the caller's map by reference; it stays null until this is called.
	 */
	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

}
