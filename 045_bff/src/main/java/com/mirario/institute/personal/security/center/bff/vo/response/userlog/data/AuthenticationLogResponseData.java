/*
 * Carries one page of authentication log results back to the caller. The paging inputs (page
 * index, page size and the filter map) are fixed at construction, usually copied from an
 * AuthenticationLogRequest by of(), and have no setters. The result side (page count, record
 * count, current item count and items) starts at zero or null and is filled in afterwards through
 * setters.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userlog.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.entity.AuthenticationLog;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.AuthenticationLogRequest;

import java.util.List;
import java.util.Map;

public class AuthenticationLogResponseData implements IApiResponseData {
    
	private static final long serialVersionUID = 3059629097497557602L;

    /**
     * Set only by the constructor and with no setter, so these keep the values received.
     */
    private int pageIndex;
    private int pageSize;
        
    private Map<String, Object> mapBean;
    
	private int pageCount;
    private long recordCount;
    
    private int currentItemCount;
	/**
	 * Null until setItems is called, which stores the caller's list reference, so later changes to
	 * that list show through getItems.
	 */
	private List<AuthenticationLog> items;

	public AuthenticationLogResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
	}
	
	/**
	 * Passes the request's getter results straight through, so the map is whatever object the
	 * request returns; no copy is made here.
	 */
	public static AuthenticationLogResponseData of(AuthenticationLogRequest authenticationLogRequest) {
		return new AuthenticationLogResponseData(
			authenticationLogRequest.getPageIndex(),
			authenticationLogRequest.getPageSize(),
			authenticationLogRequest.getMapBean()
			);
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

	public List<AuthenticationLog> getItems() {
		return items;
	}

	public void setItems(final List<AuthenticationLog> items) {
		this.items = items;
	}

}
