/*
 * Carries one page of abnormal authentication log account results, together with the paging and
 * filter inputs that produced it. The four query inputs, pageIndex, pageSize, mapBean and orderBy,
 * are set only by the constructor or by of and have getters but no setters. The result figures and
 * items are filled in afterwards through setters. One path the code allows is to build an empty
 * instance, call of with the request, then set pageCount, recordCount, currentItemCount and items.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AbnormalAuthnLogAccount;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryRequest;

import java.util.List;
import java.util.Map;

public class AbnormalAuthnLogAccountQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = -1071701972278228903L;
	
	private int pageIndex;
	private int pageSize;
	/**
	 * Filter criteria keyed by name; the request's map reference is stored as it is, so later
	 * changes to that map show up here too.
	 */
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AbnormalAuthnLogAccount> items;
	
	public AbnormalAuthnLogAccountQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Overwrites the four query inputs on this instance from an
	 * AbnormalAuthnLogAccountTimeQueryRequest and returns this same object rather than a new one,
	 * so calls can be chained.
	 */
	public AbnormalAuthnLogAccountQueryResponseData of(AbnormalAuthnLogAccountTimeQueryRequest abnormalAuthnLogAccountTimeQueryRequest){
		this.pageIndex = abnormalAuthnLogAccountTimeQueryRequest.getPageIndex();
		this.pageSize = abnormalAuthnLogAccountTimeQueryRequest.getPageSize();
		this.mapBean = abnormalAuthnLogAccountTimeQueryRequest.getMapBean();
		this.orderBy = abnormalAuthnLogAccountTimeQueryRequest.getOrderBy();
		return this;
	}
	
	public AbnormalAuthnLogAccountQueryResponseData() {
		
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

	public List<AbnormalAuthnLogAccount> getItems() {
		return items;
	}

	public void setItems(final List<AbnormalAuthnLogAccount> items) {
		this.items = items;
	}
}
