/*
 * Carries one page of service access delegation models, plus the page index, page size and filter
 * map that produced it; unlike its siblings it has no ordering map. The request values have no
 * setters and are fixed at construction. This happens either through the three-argument
 * constructor or through the static of factory, which reads them from a
 * ServiceAccessDelegationQueryRequest. Page count, record total, item count and items are set
 * afterwards through setters.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceAccessDelegationModel;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessDelegationQueryRequest;

import java.util.List;
import java.util.Map;

public class ServiceAccessDelegationQueryResponseData
            implements IApiResponseData {

	private static final long serialVersionUID = 6351328954621703563L;

	//分页参数
	private int pageIndex;

	//分页参数
	private int pageSize;

	//分页参数
	private Map<String,Object> mapBean;

	//查询结果参数 总页数
	private int pageCount;

	//查询结果参数 总条数
	private long recordCount;

	//查询结果参数 当前页数
	private int currentItemCount;

	//查询结果参数 当前页记录
	private List<ServiceAccessDelegationModel> items;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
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

	public List<ServiceAccessDelegationModel> getItems() {
		return items;
	}

	public void setItems(final List<ServiceAccessDelegationModel> items) {
		this.items = items;
	}
	
	/**
	 * The only constructor, so every instance starts from explicit paging values; result fields
	 * begin at zero and null.
	 */
	public ServiceAccessDelegationQueryResponseData(int pageIndex, int pageSize,
			Map<String,Object> mapBean) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
	}

	/**
	 * Builds a new instance from the request's page index, page size and filter map; a null
	 * request throws NullPointerException before anything is built.
	 */
	public static ServiceAccessDelegationQueryResponseData of(
			ServiceAccessDelegationQueryRequest request) {
		return new ServiceAccessDelegationQueryResponseData(
				request.getPageIndex(), request.getPageSize(), request.getMapBean());
	}

}
