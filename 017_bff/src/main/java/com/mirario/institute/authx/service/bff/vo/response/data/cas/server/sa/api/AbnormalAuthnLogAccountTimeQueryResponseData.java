package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AbnormalAuthnLogAccountTime;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryRequest;

import java.util.List;
import java.util.Map;

/**
 * Holds one page of abnormal authentication log results per account and time, with the paging and
 * filter inputs echoed back from the request. The inputs come in only through the four-argument
 * constructor or through of, and they can be read but not set afterwards. pageCount, recordCount,
 * currentItemCount and items are written by separate setters once the query has run. Nothing links
 * these figures to one another, so the caller is responsible for keeping them consistent.
 */
public class AbnormalAuthnLogAccountTimeQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;
	
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	/**
	 * Sort instructions as name-to-value strings, held by reference from whichever source supplied
	 * them.
	 */
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AbnormalAuthnLogAccountTime> items;
	
	/**
	 * Sets the query inputs directly and leaves the result fields at their defaults, 0 for the
	 * numbers and null for items, until their setters run.
	 */
	public AbnormalAuthnLogAccountTimeQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
    
    /**
     * Copies the request's paging, filter and sort values onto this instance, replacing any that
     * were set earlier, and returns this so that setters can follow in one chain.
     */
    public AbnormalAuthnLogAccountTimeQueryResponseData of(AbnormalAuthnLogAccountTimeQueryRequest abnormalAuthnLogAccountTimeQueryRequest){
		this.pageIndex = abnormalAuthnLogAccountTimeQueryRequest.getPageIndex();
		this.pageSize = abnormalAuthnLogAccountTimeQueryRequest.getPageSize();
		this.mapBean = abnormalAuthnLogAccountTimeQueryRequest.getMapBean();
		this.orderBy = abnormalAuthnLogAccountTimeQueryRequest.getOrderBy();
		return this;
	}
	
	public AbnormalAuthnLogAccountTimeQueryResponseData() {
		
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

	public List<AbnormalAuthnLogAccountTime> getItems() {
		return items;
	}

	public void setItems(final List<AbnormalAuthnLogAccountTime> items) {
		this.items = items;
	}
}
