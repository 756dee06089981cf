/*
 * Carries one page of authentication log rows counted per account, with the request's paging,
 * filter and sort inputs echoed alongside. Those inputs enter only through the four-argument
 * constructor or through of, and afterwards they can be read but not changed. The result counts
 * and items are set separately once they are known. Nothing here derives one figure from another.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogAccountNumber;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountNumberQueryRequest;

import java.util.List;
import java.util.Map;

public class AuthenticationLogAccountNumberQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;
	
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	/**
	 * Sort directions keyed by field, held by reference exactly as received.
	 */
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AuthenticationLogAccountNumber> items;
	
	/**
	 * Leaves the result fields at their Java defaults, 0 and null, until their setters run.
	 */
	public AuthenticationLogAccountNumberQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
    
	/**
	 * Reads the paging, filter and sort values from the request, overwrites this instance's fields
	 * with them, and returns this same instance rather than a copy.
	 */
	public AuthenticationLogAccountNumberQueryResponseData of(AuthenticationLogAccountNumberQueryRequest authenticationLogAccountNumberQueryRequest){
		this.pageIndex = authenticationLogAccountNumberQueryRequest.getPageIndex();
		this.pageSize = authenticationLogAccountNumberQueryRequest.getPageSize();
		this.mapBean = authenticationLogAccountNumberQueryRequest.getMapBean();
		this.orderBy = authenticationLogAccountNumberQueryRequest.getOrderBy();
		return this;
	}
	
	public AuthenticationLogAccountNumberQueryResponseData() {
		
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

	public List<AuthenticationLogAccountNumber> getItems() {
		return items;
	}

	public void setItems(final List<AuthenticationLogAccountNumber> items) {
		this.items = items;
	}
}
