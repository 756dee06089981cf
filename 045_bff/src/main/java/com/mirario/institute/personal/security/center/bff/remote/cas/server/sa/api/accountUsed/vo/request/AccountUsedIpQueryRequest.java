/*
 * Holds the parameters of a paged query as a mutable bean: a load-all flag, a page index and size,
 * a free-form filter map and a string-to-string ordering map. Each field is read and written only
 * through its own getter and setter.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.accountUsed.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;
import java.util.Map;

public class AccountUsedIpQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 6178647888334931740L;

	private boolean loadAll;
	/**
	 * Primitive ints default to 0, so a page index or page size that is never set goes out as 0.
	 */
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String,String> orderBy;

	public boolean getLoadAll() {
		return loadAll;
	}

	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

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

	public Map<String,String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Map<String,String> orderBy) {
		this.orderBy = orderBy;
	}
}
