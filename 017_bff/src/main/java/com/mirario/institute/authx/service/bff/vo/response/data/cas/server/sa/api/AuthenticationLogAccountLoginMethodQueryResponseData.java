/*
 * Carries one page of authentication log rows broken down by account and login method, together
 * with the request's paging, filter and sort inputs. Those four inputs are fixed through the
 * four-argument constructor or through of, and they have getters but no setters. The result side,
 * pageCount, recordCount, currentItemCount and items, is written later through setters. A caller
 * can build an empty instance, apply the request with of, and then fill in the results.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogAccountLoginMethod;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountLoginMethodQueryRequest;

import java.util.List;
import java.util.Map;

public class AuthenticationLogAccountLoginMethodQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;
	
	private int pageIndex;
	private int pageSize;
	/**
	 * Filter values keyed by field name, stored as the same map object the request returned rather
	 * than as a copy.
	 */
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AuthenticationLogAccountLoginMethod> items;
	
	/**
	 * Fills only the inputs; pageCount, recordCount and currentItemCount stay 0 and items stays
	 * null until they are set.
	 */
	public AuthenticationLogAccountLoginMethodQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
    
	/**
	 * Replaces all four inputs with the request's values and returns this same instance, so an
	 * empty object built with the no-argument constructor can be filled and then passed straight
	 * to the setters.
	 */
	public AuthenticationLogAccountLoginMethodQueryResponseData of(AuthenticationLogAccountLoginMethodQueryRequest authenticationLogAccountLoginMethodQueryRequest){
		this.pageIndex = authenticationLogAccountLoginMethodQueryRequest.getPageIndex();
		this.pageSize = authenticationLogAccountLoginMethodQueryRequest.getPageSize();
		this.mapBean = authenticationLogAccountLoginMethodQueryRequest.getMapBean();
		this.orderBy = authenticationLogAccountLoginMethodQueryRequest.getOrderBy();
		return this;
	}
	
	public AuthenticationLogAccountLoginMethodQueryResponseData() {
		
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

	public List<AuthenticationLogAccountLoginMethod> getItems() {
		return items;
	}

	public void setItems(final List<AuthenticationLogAccountLoginMethod> items) {
		this.items = items;
	}
}
