/*
 * Paged request bean: pageIndex and pageSize are ints that read 0 when not set, and mapBean
 * carries extra criteria as an open map.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.accountUsed;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;
import java.util.Map;

public class AccountUsedAgentRequest implements IApiRequest {

	private static final long serialVersionUID = 936407500194524000L;

	private int pageIndex;
	private int pageSize;
	/**
	 * Keys and values are not checked here, and the map is null when none was set.
	 */
	private Map<String, Object> mapBean;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}
}
